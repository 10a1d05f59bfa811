/*
 * Click listener that asks its TimerAddTime activity to save the entered time.
 */
package net.renretix.timer;

import android.view.View;

final class TimerAddTimeClick
	implements android.view.View.OnClickListener
{

	final TimerAddTime activity;

	TimerAddTimeClick(TimerAddTime timeraddtime)
	{
		super();
		activity = timeraddtime;
	}

	public final void onClick(View view)
	{
		activity.saveTime();
	}
}
