/*
 * Click handler on TimerSetting that starts TimerSetTheme and replaces the default transition with
 * a scale-in animation. The override must come right after startActivity.
 */
package net.renretix.timer;

import android.content.Intent;
import android.view.View;

import net.renretix.timerbh.R;

final class ThemeOpener
    implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	ThemeOpener(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		
		Intent intent = new Intent();
		intent.setClass(timerSetting.context, TimerSetTheme.class);
		timerSetting.startActivity(intent);
		timerSetting.overridePendingTransition(R.anim.ani_scale_in,
				R.anim.ani_scale_stay);
	}
}
