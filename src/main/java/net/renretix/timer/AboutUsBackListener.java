/*
 * Closes the AboutUs screen it was built for, playing the same scale-out exit animation that the
 * activity uses for the hardware back key.
 */
package net.renretix.timer;

import android.view.View;

import net.renretix.timerbh.R;

/**
 * 关于界面返回按钮监听。
 */
final class AboutUsBackListener implements View.OnClickListener {

	final AboutUs aboutUs;
	
	/**
	 * 创建关于界面返回按钮监听的构造函数。
	 * @param aboutUs 关于界面对象
	 */
	AboutUsBackListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}
	
	@Override
	public final void onClick(View v) {
		aboutUs.finish();
		aboutUs.overridePendingTransition(R.anim.ani_scale_stay, R.anim.ani_scale_out);
	}

}
