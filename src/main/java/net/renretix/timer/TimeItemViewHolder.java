/*
 * Holds the name and time TextViews of one timer row, kept in the row's tag by TimeListAdapter.
 */
package net.renretix.timer;

import android.widget.TextView;

final class TimeItemViewHolder
{

	public TextView nameView;
	public TextView timeView;
	final TimeListAdapter adapter;

	TimeItemViewHolder(TimeListAdapter timelistadapter)
	{
		super();
		adapter = timelistadapter;
	}
}
