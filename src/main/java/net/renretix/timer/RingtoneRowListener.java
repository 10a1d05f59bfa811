package net.renretix.timer;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the system ringtone picker for alarm sounds; TimerSetting.onActivityResult takes its
 * result under request code 100.
 */
final class RingtoneRowListener
	implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	RingtoneRowListener(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		// Limits the picker to alarm sounds, the same type as the default used below for an empty
		// setting.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
		String ringType = TimerPrefs.getRingtoneType(timerSetting.context);
		// An empty saved value means the default alarm sound is the current choice.
		Uri current = ringType.equals("") ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(ringType);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current);
		// Must stay 100: TimerSetting.onActivityResult takes the picker's result only under that
		// code.
		timerSetting.startActivityForResult(intent, 100);
	}
}
