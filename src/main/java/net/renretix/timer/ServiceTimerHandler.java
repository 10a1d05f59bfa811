package net.renretix.timer;

import android.os.Handler;
import android.os.Message;

final class ServiceTimerHandler extends Handler
{

	final ServiceTimer service;

	ServiceTimerHandler(ServiceTimer servicetimer)
	{
		super();
		service = servicetimer;
	}

	public final void handleMessage(Message message)
	{
		int msg = message.what;
		// Mode 2 counts down and mode 1 counts up; other modes do nothing on a tick.
		if(service.timerMode == 2)
		{
			// message.what holds leftTime after the tick, so zero or below means time is up.
			if(msg > 0)
			{
				service.updateNotification();
				service.sendTimeBroadcast();
			} else
			{
				// countdown reached zero
				service.updateNotification();
				service.sendTimeBroadcast();
				// Called on every tick at zero or below, so onTimerEnd must tolerate repeat calls.
				service.onTimerEnd();
			}
		} else
		if(service.timerMode == 1)
		{
			service.updateNotification();
			service.sendTimeBroadcast();
		}
		super.handleMessage(message);
	}
}
