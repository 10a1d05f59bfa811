/*
 * Click handler for a ToggleButton that stores its checked state in the timersettingtag_v5
 * preferences under timer_alertvibrate. The state is read after the click has toggled it, and
 * TimerSettingLoader reads the key back with a default of false.
 */
package net.renretix.timer;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

final class AlertVibrateToggle
	implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	AlertVibrateToggle(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		ToggleButton btVibrate = (ToggleButton)v;
		Context con = timerSetting.context;
		boolean flag = btVibrate.isChecked();
		try
		{
			con.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit().
			putBoolean("timer_alertvibrate", flag).commit();
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
