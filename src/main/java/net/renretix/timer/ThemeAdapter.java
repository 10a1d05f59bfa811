/*
 * List adapter that shows each theme name as a CircleShadeBg filled with the two colors that
 * TimerPrefs.parseShadeColors derives from that name. A row is inflated only when the list offers
 * none to recycle, and its holder is kept in the view tag.
 */
package net.renretix.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import net.renretix.timer.widget.CircleShadeBg;
import net.renretix.timerbh.R;

public final class ThemeAdapter
	extends ArrayAdapter
{

	protected Context context;
	protected LayoutInflater inflater;
	
	public ThemeAdapter(Context context1, List list)
	{
		// This id is not used for drawing, since getView builds every row itself.
		super(context1, R.id.item_themebg_shader, list);
		context = context1;
		inflater = LayoutInflater.from(context);
	}

	public final View getView(int index, View itemView, ViewGroup parent)
	{
		
		ThemeViewHolder viewHolder;
		String name = (String)getItem(index);
		
		if(itemView != null)
		{
			viewHolder = (ThemeViewHolder)itemView.getTag();
		} else
		{
			viewHolder = new ThemeViewHolder(this);
			itemView = inflater.inflate(R.layout.item_themebg, null);
			viewHolder.shader = (CircleShadeBg)itemView.findViewById(R.id.item_themebg_shader);
			itemView.setTag(viewHolder);
		}
		int colors[] = TimerPrefs.parseShadeColors(name);
		// parseShadeColors has to return at least two entries here.
		viewHolder.shader.setColors(colors[0], colors[1]);
		return itemView;
	}
}
