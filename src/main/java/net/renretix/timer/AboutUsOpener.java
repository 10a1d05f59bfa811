/*
 * Click handler on TimerSetting that starts the AboutUs activity and replaces the default
 * transition with a scale-in animation. The override has to come right after startActivity to
 * apply to that transition.
 */
package net.renretix.timer;

import android.content.Intent;
import android.view.View;

import net.renretix.timerbh.R;

final class AboutUsOpener
	implements android.view.View.OnClickListener
{

	final TimerSetting timerSetting;

	AboutUsOpener(TimerSetting timersetting)
	{
		super();
		timerSetting = timersetting;
	}

	public final void onClick(View v)
	{
		
		Intent intent = new Intent();
		intent.setClass(timerSetting.context, AboutUs.class);
		timerSetting.startActivity(intent);
		timerSetting.overridePendingTransition(R.anim.ani_scale_in, R.anim.ani_scale_stay);
	}
}
