/*
 * Single-choice listener for the alert-time dialog that stores the chosen item index as
 * timer_alerttime. It then has TimerSetting redisplay the alert time and closes the dialog.
 */
package net.renretix.timer;

import android.content.Context;
import android.content.DialogInterface;

final class AlertTimeChoice
	implements android.content.DialogInterface.OnClickListener
{

	final AlertTimeDialog owner;
	
	AlertTimeChoice(AlertTimeDialog alerttimedialog)
	{
		super();
		owner = alerttimedialog;
	}

	public final void onClick(DialogInterface dialoginterface, int i)
	{
		Context con = owner.timerSetting.context;
		try
		{
			con.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).
			edit().putInt("timer_alerttime", i).commit();
		}
		catch (Exception ex)
		{
			
		}
		// Runs whether or not the write above succeeded.
		owner.timerSetting.showAlertTime();
		dialoginterface.dismiss();
	}
}
