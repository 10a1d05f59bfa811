/*
 * Callback that takes the saved state [startTime, preset seconds, mode, stop flag] and brings the
 * service in line with it. It resumes a countdown or count-up with leftTime recomputed from the
 * wall clock, or it broadcasts the preset. When there is nothing to run and the flag is 1, it
 * stops the service.
 */
package net.renretix.timer;

import android.content.Intent;

final class ServiceTimeCallback
	implements ResultCallback
{

	final ServiceTimer service;
	
	ServiceTimeCallback(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	public final void onResult(Object obj)
	{
		long saved[];
		try
		{
			saved = (long[])obj;
			long startTime = saved[0];
			int preTime = (int)saved[1];
			service.timerMode = (int)saved[2];
			int stopIfIdle = (int)saved[3];
			if(startTime >= 0L)
			{
				long now = System.currentTimeMillis();
				// A start time of 0, or one later than now, counts as nothing to run.
				if(startTime > 0L && now > startTime)
				{
					if(service.timerMode == 2)
					{
						// more than ten minutes past the countdown's end
						if((preTime * 1000 + startTime) + 600000L < now)
						{
							if(stopIfIdle == 1)
								service.stopSelf();
						} else
						{
							synchronized(service.lock)
							{
								// Compares the real time that has passed with the seconds already
								// counted. For example, preset 300, 100000 ms elapsed and leftTime
								// 250 give |100000 - 50000| = 50000, which is over 3000, so
								// leftTime becomes 300 - 100 = 200.
								long drift = Math.abs(now - startTime - (preTime - service.leftTime) * 1000);
								if(drift > 3000L)
								{
									service.leftTime = preTime - (int)((now - startTime) / 1000L);
									// Clamped so a countdown already past its end resumes at zero,
									// which fires onTimerEnd.
									service.leftTime = Math.max(0, service.leftTime);
								}
							}
							if(!service.running)
								service.startTimer();
						}
					} else
					if(service.timerMode == 1)
					{
						synchronized(service.lock)
						{
							// Count-up resumes at the whole seconds elapsed since the start, for
							// example 65400 ms gives 65.
							service.leftTime = (int)((now - startTime) / 1000L);
						}
						if(!service.running)
							service.startTimer();
					}
				} else
				if(stopIfIdle == 1)
					service.stopSelf();
			} else
			if(startTime == -2L)
			{
				if(stopIfIdle == 1)
					service.stopSelf();
			} else
			if(startTime == -1L)
			{
				// A start time of -1 broadcasts the full preset as the left time with state code
				// 3, and never starts the timer.
				Intent intent = new Intent();
				intent.setAction("net.renretix.eztimer.updatetimeaction");
				intent.putExtra("LEFT_TIME", preTime);
				intent.putExtra("timer_mode", service.timerMode);
				intent.putExtra("timerstatecode", 3);
				service.sendBroadcast(intent);
				
				if(stopIfIdle == 1)
					service.stopSelf();
			}
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
