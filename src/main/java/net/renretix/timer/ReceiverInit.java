/*
 * Reacts to any broadcast it receives by starting ServiceTimer with event type 2, which makes the
 * service reload its saved countdown state.
 */
package net.renretix.timer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 *负责初始化倒计时状态。
 */
public class ReceiverInit extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// setPackage limits the intent to this app, since startService rejects implicit service
		// intents on newer Android.
		Intent timerServiceIntent = new Intent("net.renretix.timer.timerservice").setPackage(context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putInt("Timer_event_type", 2);
		timerServiceIntent.putExtras(bundle);
		context.startService(timerServiceIntent);
	}

}
