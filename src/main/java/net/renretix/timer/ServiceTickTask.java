/*
 * TimerTask that, on each run, steps the service's leftTime according to the mode and posts the
 * new value to the service handler.
 */
package net.renretix.timer;

import android.os.Message;

import java.util.TimerTask;

final class ServiceTickTask 
	extends TimerTask
{

	final ServiceTimer service;

	ServiceTickTask(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	public final void run()
	{
		// Under the service's lock, as the reload's resync writes leftTime under it.
		synchronized(service.lock)
		{
			if(service.timerMode == 2)
			{
				// This test lets a countdown go one step past zero and then hold there, so the
				// posted values run 1, 0, -1, -1.
				if(service.leftTime >= 0)
					service.leftTime--;
			} else
			if(service.timerMode == 1)
				service.leftTime++;
			// A message is posted even in other modes, where leftTime is not changed.
			Message message = new Message();
			message.what = service.leftTime;
			service.handler.sendMessage(message);
		}
	}
}
