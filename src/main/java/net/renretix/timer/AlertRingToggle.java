/*
 * Click handler for a ToggleButton that stores its checked state in the timersettingtag_v5
 * preferences under timer_alertring. The state is read after the click has already toggled it, and
 * TimerSettingLoader reads the key back with a default of true.
 */
package net.renretix.timer;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

final class AlertRingToggle
	implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	AlertRingToggle(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		ToggleButton btAlert = (ToggleButton)v;
		Context con = timerSetting.context;
		boolean flag = btAlert.isChecked();
		try
		{
			con.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit().
			putBoolean("timer_alertring", flag).commit();
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
