/*
 * Thread that saves the timer's start time, preset seconds and mode to the timersettingtag_v5
 * preferences away from the caller's thread. ServicePrefsLoadTask reads the same three keys back.
 */
package net.renretix.timer;

import android.content.Context;
import android.content.SharedPreferences;

final class ServiceSaveThread
	extends Thread
{

	final ServiceTimer service;
	private long startTime;
	private int preTime;
	private int preMode;

	/**
	 * The values are fixed when the thread is built, so later changes in the service do not change
	 * what run writes.
	 */
	public ServiceSaveThread(ServiceTimer servicetimer, long startTime, int preTime, int preMode)
	{
		super();
		service = servicetimer;
		this.startTime = startTime;
		this.preTime = preTime;
		this.preMode = preMode;
	}

	public final void run()
	{
		try
		{
			SharedPreferences sharedpreferences = service.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE);
			// One commit, so the three keys always come from the same save.
			sharedpreferences.edit().putLong("timer_starttime", startTime)
					.putInt("timer_pretime", preTime)
					.putInt("timer_premode", preMode).commit();
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
