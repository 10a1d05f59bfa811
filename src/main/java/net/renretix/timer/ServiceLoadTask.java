/*
 * Background task whose result is TimerPrefs' theme shade colors for the service. It ignores
 * params.
 */
package net.renretix.timer;

final class ServiceLoadTask
    extends CallbackTask
{
	final ServiceTimer service;

	ServiceLoadTask(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	protected final Object runInBackground(Integer... params)
	{
		  return TimerPrefs.getThemeShadeColors(service);
	}
}
