/*
 * Click listener that asks its TimerSetting activity to close through closeActivity.
 */
package net.renretix.timer;

import android.view.View;

final class TimerSettingClick implements View.OnClickListener
{
	final TimerSetting timerSetting;
	
	TimerSettingClick(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}
	
	public final void onClick(View v)
	{
		timerSetting.closeActivity();
	}
}
