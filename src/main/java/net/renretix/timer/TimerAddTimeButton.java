/*
 * Click listener that asks its TimerAddTime activity to close through closeActivity.
 */
package net.renretix.timer;

import android.view.View;

final class TimerAddTimeButton 
	implements android.view.View.OnClickListener
{
	final TimerAddTime activity;

	TimerAddTimeButton(TimerAddTime timeraddtime)
	{
		super();
		activity = timeraddtime;
	}

	public final void onClick(View v)
	{
		activity.closeActivity();
	}
}
