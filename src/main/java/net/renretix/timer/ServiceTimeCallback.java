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

	/**
	 * Result layout: [start time ms or -1/-2, preset seconds, mode, stop-if-idle flag].
	 */
	public final void onResult(Object obj)
	{
		long al[];
		try
		{
			al = (long[])obj;
			long l = al[0];
			int i = (int)al[1];
			service.timerMode = (int)al[2];
			int i2 = (int)al[3];
			if(l >= 0L)
			{
				long l1 = System.currentTimeMillis();
				// Resumes only if a start time exists and lies in the past.
				if(l > 0L && l1 > l)
				{
					if(service.timerMode == 2)
					{
						// more than ten minutes past the countdown's end
						if((i * 1000 + l) + 600000L < l1)
						{
							if(i2 == 1)
								service.stopSelf();
						} else
						{
							synchronized(service.lock)
							{
								// Resynced only when drift exceeds 3 s, so small tick jitter is
								// not corrected every load.
								long l5 = Math.abs(l1 - l - (i - service.leftTime) * 1000);
								if(l5 > 3000L)
								{
									service.leftTime = i - (int)((l1 - l) / 1000L);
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
							// Count-up time is rebuilt purely from elapsed wall-clock time.
							service.leftTime = (int)((l1 - l) / 1000L);
						}
						if(!service.running)
							service.startTimer();
					}
				} else
				if(i2 == 1)
					service.stopSelf();
			} else
			if(l == -2L)
			{
				if(i2 == 1)
					service.stopSelf();
			} else
			if(l == -1L)
			{
				Intent intent = new Intent();
				intent.setAction("net.renretix.eztimer.updatetimeaction");
				intent.putExtra("LEFT_TIME", i);
				intent.putExtra("timer_mode", service.timerMode);
				intent.putExtra("timerstatecode", 3);
				service.sendBroadcast(intent);
				
				if(i2 == 1)
					service.stopSelf();
			}
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
