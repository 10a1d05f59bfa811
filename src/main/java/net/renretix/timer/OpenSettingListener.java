/*
 * Click listener that opens the TimerSetting screen from the host fragment's activity and replaces
 * that activity's transition with a scale-in animation.
 */
package net.renretix.timer;

import android.content.Intent;
import android.view.View;

import net.renretix.timerbh.R;

final class OpenSettingListener implements View.OnClickListener {
	final TimerListFragment host;

	OpenSettingListener(TimerListFragment host) {
		this.host = host;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent();
		i.setClass(host.getActivity(), TimerSetting.class);
		host.startActivity(i);
		// overridePendingTransition has to come right after startActivity so that it applies to
		// this transition.
		host.getActivity().overridePendingTransition(R.anim.ani_scale_in, R.anim.ani_scale_stay);
	}

}
