/*
 * Shows the about screen: it wires the back button and three mail rows to their listeners, fills
 * in the installed version name, and closes with a scale-out animation from either the back button
 * or the hardware back key. Each listener is built at field initialization with this activity, so
 * it can act on the screen as soon as onCreate attaches it to a view.
 */
package net.renretix.timer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renretix.timerbh.R;

/**
 * 关于界面
 */
public class AboutUs extends Activity {

	Context context;
	
	/**
	 * 返回按钮监听。
	 */
	private View.OnClickListener backListener = new AboutUsBackListener(this);
	
	/**
	 * 公司Email按钮监听。
	 */
	private View.OnClickListener companyListener = new AboutUsCompanyMail(this);
	
	/**
	 * 联系Email按钮监听。
	 */
	private View.OnClickListener contactListener = new AboutUsSuggestMail(this);
	
	String versionName;
	/**
	 * 加入我们按钮监听。
	 */
	private View.OnClickListener joinListener = new AboutUsJoinMail(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_about);
		context = this;
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.timer_about_ibt_back);
		btnBack.setOnClickListener(backListener);
		
		RelativeLayout rlbtContact = (RelativeLayout) findViewById(R.id.ac_about_rlbt_contact);
		rlbtContact.setOnClickListener(contactListener);

		RelativeLayout rlbtCompany = (RelativeLayout) findViewById(R.id.ac_about_rlbt_company);
		rlbtCompany.setOnClickListener(companyListener);

		RelativeLayout rlbtJoin = (RelativeLayout) findViewById(R.id.ac_about_rlbt_join);
		rlbtJoin.setOnClickListener(joinListener);

		// 显示版本号
		TextView tvVersion = (TextView) findViewById(R.id.about_tv_versioncode);
		PackageManager pm = getPackageManager();
		// Reset first so a failed lookup leaves the label empty instead of null.
		versionName = "";
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();// 不太可能发生此异常。
		}
		tvVersion.setText(versionName);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			// Called right after finish so this exit animation replaces the default one;
			// AboutUsBackListener uses the same pair.
			overridePendingTransition(R.anim.ani_scale_stay, R.anim.ani_scale_out);
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
    }
}
