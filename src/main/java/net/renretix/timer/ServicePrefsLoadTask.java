package net.renretix.timer;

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
	 * Returns the saved timer state as [startTime, preset seconds, mode, aint[0]] for
	 * ServiceTimeCallback.
	 */
	protected final Object runInBackground(Integer... aint)
	{
		long l = -2L;
		int i = 0;
		int j;
		long al[];
		try
		{
			SharedPreferences sharedpreferences = service.getSharedPreferences("timersettingtag_v5", 0);
			// -2 is the default when nothing was saved, which the callback treats as no timer.
			l = sharedpreferences.getLong("timer_starttime", -2L);
			i = sharedpreferences.getInt("timer_pretime", 0);
			j = sharedpreferences.getInt("timer_premode", 2);
		}
		catch(Exception exception)
		{
			// If reading fails, l and i keep their defaults -2 and 0, so the result means no
			// timer.
			j = 2;
		}
		al = new long[4];
		al[0] = l;
		al[1] = i;
		al[2] = j;
		// aint must hold at least one value or this throws.
		al[3] = aint[0].intValue();
		return al;
	}
}
