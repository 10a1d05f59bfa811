/*
 * Long-press listener that asks for confirmation before deleting a saved timer. The confirm
 * button's TimerDeleteConfirm carries the pressed item and does the deletion, and cancel or back
 * only closes the dialog.
 */
package net.renretix.timer;

import android.view.View;
import android.widget.AdapterView;

import net.renretix.timerbh.R;

final class TimerItemLongClick implements android.widget.AdapterView.OnItemLongClickListener
{

	final TimerListFragment fragment;

	TimerItemLongClick(TimerListFragment timerlistfragment)
	{
		super();
		fragment = timerlistfragment;
	}

	//删除计时器操作
	public final boolean onItemLongClick(AdapterView adapterview, View view, int i,
			long l)
	{
		// The item is taken from the adapter view at the pressed position, so it matches the row
		// the user held.
		TimerItem timerItem = (TimerItem)adapterview.getItemAtPosition(i);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(fragment.getActivity());
		builder.setTitle(fragment.getActivity().getResources().getString(R.string.fg_del_item_dialog_title))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(fragment.getActivity().getResources().getString(R.string.fg_del_item_dialog_msg))
		.setPositiveButton(fragment.getActivity().getResources().getString(R.string.fg_del_item_dialog_btok),
				new TimerDeleteConfirm(this, timerItem))
		.setCancelable(true)
		.setNegativeButton(fragment.getActivity().getResources().getString(R.string.fg_del_item_dialog_btcancel), null)
		.show();
		// Returning true consumes the long press, so the list does not also deliver an item click
		// for it.
		return true;
	}
		
}
