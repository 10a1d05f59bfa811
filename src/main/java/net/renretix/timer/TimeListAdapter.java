/*
 * List adapter that renders each TimerItem as its title plus its seconds written as minutes and
 * seconds. Recycled rows are reused through the TimeItemViewHolder kept in their tag.
 */
package net.renretix.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import net.renretix.timerbh.R;

public final class TimeListAdapter extends ArrayAdapter
{
	protected Context context;
	protected LayoutInflater inflater;
	
	public TimeListAdapter(Context context1, List list)
	{	
		// This id does not drive row creation, since getView inflates timer_item_timelist itself.
		super(context1, R.id.time_item_timelist_tv_name, list);
		context = context1;
		inflater = LayoutInflater.from(context);
	}

	public final View getView(int index, View itemView , ViewGroup parent)
	{
		
		TimeItemViewHolder viewHolder;
		TimerItem timeItem = (TimerItem)getItem(index);
		
		if(itemView != null)
		{
			viewHolder = (TimeItemViewHolder)itemView.getTag();
		} else 
		{
			viewHolder = new TimeItemViewHolder(this);
			itemView = inflater.inflate(R.layout.timer_item_timelist, null);
			viewHolder.nameView = (TextView)itemView.findViewById(R.id.time_item_timelist_tv_name);
			viewHolder.timeView = (TextView)itemView.findViewById(R.id.time_item_timelist_tv_time);
			itemView.setTag(viewHolder);
		}
		viewHolder.nameView.setText(timeItem.title); 
		
		TextView textView = viewHolder.timeView;
		int totalSecond = timeItem.seconds;
		int ss = totalSecond % 60;
		// Minutes are not capped at 59 and there is no hour field, so 125 gives 02:05 and 3725
		// gives 62:05.
		int mm = (totalSecond -ss) / 60;
		// The 00 pattern pads to at least two digits and never cuts longer numbers.
		DecimalFormat decimalFormat = new DecimalFormat("00");
		String strTime = decimalFormat.format(mm) + ":" + decimalFormat.format(ss);
		textView.setText(strTime);
		return itemView;
	}
}
