/*
 * Click handler on the timer list that opens TimerAddTime and overrides the host activity's
 * transition with a scale-in animation, right after the start.
 */
package net.renretix.timer;

import android.content.Intent;
import android.view.View;

import net.renretix.timerbh.R;

final class TimerListAddClick implements View.OnClickListener
{

	final TimerListFragment fragment;

	TimerListAddClick(TimerListFragment listfg)
	{
		super();
		fragment = listfg;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), TimerAddTime.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.ani_scale_in,
				R.anim.ani_scale_stay);
	}
}
