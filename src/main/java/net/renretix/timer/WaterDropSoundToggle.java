/*
 * Click handler for a ToggleButton that stores its checked state in the timersettingtag_v5
 * preferences under timer_waterdropsound. The state is read after the click has toggled it, and
 * TimerSettingLoader reads the key back with a default of false.
 */
package net.renretix.timer;

import android.content.Context;
import android.view.View;
import android.widget.ToggleButton;

final class WaterDropSoundToggle 
	implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	WaterDropSoundToggle(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		ToggleButton btWater = (ToggleButton)v;
		Context con = timerSetting.context;
		boolean flag = btWater.isChecked();
		try
		{
			con.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit().
			putBoolean("timer_waterdropsound", flag).commit();
		}
		catch(Exception exception)
		{
			return;
		}
	}
}
