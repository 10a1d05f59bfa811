package net.renretix.timer;

import android.content.Context;
import android.content.SharedPreferences;

final class ServicePrefsLoadTask extends CallbackTask
{
	final ServiceTimer service;

	ServicePrefsLoadTask(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	/**
	 * Returns the saved timer state as [startTime, preset seconds, mode, params[0]] for
	 * ServiceTimeCallback.
	 */
	protected final Object runInBackground(Integer... params)
	{
		long startTime = -2L;
		int preTime = 0;
		int preMode;
		long saved[];
		try
		{
			SharedPreferences sharedpreferences = service.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE);
			// -2 is the default when nothing was saved, which the callback treats as no timer.
			startTime = sharedpreferences.getLong("timer_starttime", -2L);
			preTime = sharedpreferences.getInt("timer_pretime", 0);
			preMode = sharedpreferences.getInt("timer_premode", 2);
		}
		catch(Exception exception)
		{
			// If reading fails, startTime and preTime keep their defaults -2 and 0, so the result
			// means no timer.
			preMode = 2;
		}
		saved = new long[4];
		saved[0] = startTime;
		saved[1] = preTime;
		saved[2] = preMode;
		// params must hold at least one value or this throws.
		saved[3] = params[0];
		return saved;
	}
}
