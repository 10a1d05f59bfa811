/*
 * Item click listener that looks up the clicked TimerItem in the fragment's list by position. When
 * the host activity is a TimerMain, it passes the item's seconds to showFragmentItem; in any other
 * host the click does nothing.
 */
package net.renretix.timer;

import android.view.View;
import android.widget.AdapterView;

final class TimerItemClick implements android.widget.AdapterView.OnItemClickListener
{

	final TimerListFragment fragment;
	
	TimerItemClick(TimerListFragment timerlistfragment)
	{
		super();
		fragment = timerlistfragment;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l)
	{
		TimerItem timerItem = (TimerItem)fragment.items.get(i);
		if(fragment.getActivity() != null && (fragment.getActivity() instanceof TimerMain))
		{
			TimerMain hostActivity = (TimerMain)(fragment.getActivity());
			hostActivity.showFragmentItem(timerItem.seconds);
		}
	}

}
