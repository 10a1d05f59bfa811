/*
 * Background task that reads the timer settings from timersettingtag_v5 and writes them straight
 * into TimerSetting's fields, then returns null. Whatever handles completion must read those
 * fields, not the result.
 */
package net.renretix.timer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import net.renretix.timerbh.R;

final class TimerSettingLoader
    extends CallbackTask
{

	final TimerSetting timerSetting;

	TimerSettingLoader(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	//在加载数据时，需要加载全局变量。
	protected final Object runInBackground(Integer... params)
	{
		//timersettingtag_v5为SharedPreferences对象的唯一标识.
		Context con = timerSetting.context;
		SharedPreferences sPre = con.getSharedPreferences("timersettingtag_v5",
				Context.MODE_PRIVATE);
		timerSetting.alertEnabled = sPre.getBoolean("timer_alertring", true);
		timerSetting.vibrateEnabled = sPre.getBoolean("timer_alertvibrate",
				false);
		timerSetting.waterSoundEnabled = sPre.getBoolean(
				"timer_waterdropsound", false);
		timerSetting.themeColors = TimerPrefs.parseShadeColors(sPre.getString(
				"timer_theme_shadecolors", ""));
		Uri uri;
		String s = sPre.getString("timer_ringtype", "");
		// Cleared first, so if the ringtone lookup below throws, the title is left empty.
		timerSetting.ringtoneTitle = "";
		try
		{
			if (s.equals(""))
			{
				// The default alarm sound, used when no ringtone was chosen.
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				s = uri.toString();
			}
			// Either the saved URI string or the default alarm's is parsed back into a ringtone so
			// its display title can be read.
			uri = Uri.parse(s);
			Ringtone ringtone = RingtoneManager.getRingtone(timerSetting.context, uri);
			timerSetting.ringtoneTitle = ringtone.getTitle(timerSetting.context);
		}
		catch (Exception ex)
		{
		}
		//获取提醒时间
		int timeIndex = TimerPrefs.getAlertTime(timerSetting.context);
		// The saved index must fall inside this array or the lookup throws, and this step has no
		// catch.
		timerSetting.alertTimeLabel = timerSetting.context.getResources()
				.getStringArray(R.array.timersetting_alerttime_str)[timeIndex];
		
		return null;
	}
}
