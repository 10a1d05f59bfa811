/*
 * Callback that takes an int array and sets the background of the service notification's root to
 * its first color.
 */
package net.renretix.timer;

import net.renretix.timerbh.R;

final class ServiceShadeCallback
	implements ResultCallback
{
	final ServiceTimer service;
	
	ServiceShadeCallback(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	public final void onResult(Object obj)
	{
		int ai[];
		try
		{
			// A result that is not an int[], or is empty, throws and is dropped by the catch,
			// leaving the notification unchanged.
			ai = (int[])obj;
			if(service.notification != null)
				service.notification.contentView.setInt(R.id.timer_notification_root, "setBackgroundColor", ai[0]);
			return;
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
