/*
 * Click handler that opens a dialog listing the alert-time labels from a string array resource,
 * with the index from TimerPrefs.getAlertTime preselected. Picking an item goes to
 * AlertTimeChoice, and the cancel button, which has no listener, only closes the dialog.
 */
package net.renretix.timer;

import android.view.View;

import net.renretix.timerbh.R;

final class AlertTimeDialog
    implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;
	
	AlertTimeDialog(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}


	public final void onClick(View v)
	{
	
		(new android.app.AlertDialog.Builder(timerSetting.context)).
				setTitle(
						timerSetting.context.getResources().getString(R.string.ac_timer_setting_dialogtitle_setringtime)
				).setSingleChoiceItems(
										timerSetting.context.getResources().getStringArray(
												R.array.timersetting_alerttime_str
										),TimerPrefs.getAlertTime(timerSetting.context), 
										new AlertTimeChoice(this)
				).setNegativeButton(
						timerSetting.context.getResources().getString(R.string.g_label_cancel), null
				).show();
	}
}
