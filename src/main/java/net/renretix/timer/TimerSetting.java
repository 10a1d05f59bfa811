/*
 * Shows the settings screen: onCreate wires the toggles and rows to their listeners, and onResume
 * starts TimerSettingLoader on every return to the screen, with SettingLoadCallback receiving the
 * result. A ringtone chosen in a launched picker comes back through onActivityResult, is stored in
 * the timersettingtag_v5 preferences and shown by its title. The back button and the hardware back
 * key both close through closeActivity.
 */
package net.renretix.timer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import net.renretix.timerbh.R;

/**
 * 设置显示界面。
 */
public class TimerSetting extends Activity {

	/**
	 * 当前页面的Context对象
	 */
	Context context;

	/**
	 * 主题的两种颜色。
	 */
	int themeColors[];

	/**
	 * 是否启用铃声提示。
	 */
	boolean alertEnabled;
	
	/**
	 * 震动提示开关状态。
	 */
	boolean vibrateEnabled;
	
	/**
	 * 滴水声音开关状态
	 */
	boolean waterSoundEnabled;

	/**
	 * 提示时间的显示文字
	 */
	String alertTimeLabel;
	
	/**
	 * 铃声名称
	 */
	String ringtoneTitle;
	
	/**
	 * 原始设置读取完成的回调
	 */
	private ResultCallback settingsCallback = new SettingLoadCallback(this);

	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener backListener = new TimerSettingClick(this);
	
	/**
	 * 提示铃声切换按钮监听。
	 */
	private View.OnClickListener alertToggleListener = new AlertRingToggle(this);
	
	/**
	 * 震动切换按钮监听。
	 */
	private View.OnClickListener vibrateToggleListener = new AlertVibrateToggle(this);
	
	/**
	 * 滴水声音切换按钮监听。
	 */
	private View.OnClickListener waterSoundToggleListener = new WaterDropSoundToggle(this);
	
	/**
	 * 提示时间按钮监听。
	 */
	private View.OnClickListener alertTimeListener = new AlertTimeDialog(this);

	/**
	 * 主题选择按钮监听。
	 */
	private View.OnClickListener themeListener = new ThemeOpener(this);
	
	/**
	 * 铃声选择行监听。
	 */
	private View.OnClickListener ringtoneListener = new RingtoneRowListener(this);

	/**
	 * 关于我们按钮监听。
	 */
	private View.OnClickListener aboutListener = new AboutUsOpener(this);

	/**
	 * 关闭界面动作。
	 */
	final void closeActivity() {
		// finish comes first so the transition set next applies to the exit just requested.
		this.finish();
		overridePendingTransition(R.anim.ani_scale_stay, R.anim.ani_scale_out);
	}

	/**
	 * 显示当前选择的提示时间。
	 */
	final void showAlertTime() {
		TextView tvAlertTime = (TextView) findViewById(R.id.timer_setting_tv_alerttime_time);
		// The stored index selects an entry of timersetting_alerttime_str, so it must lie within
		// that array's bounds.
		int index = TimerPrefs.getAlertTime(context);
		tvAlertTime.setText(context.getResources().getStringArray(R.array.timersetting_alerttime_str)[index]);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 100 must match the code used when the ringtone picker is launched; a
		// cancelled pick is ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			String uriString;
			// A missing data intent or picked URI throws here, and the method returns with nothing
			// saved.
			try {
				Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				uriString = ringtoneUri.toString();
			} catch (Exception ex) {
				return;
			}
			try {
				// commit finishes before the next lines run, so the read-back below sees the new
				// value.
				context.getSharedPreferences("timersettingtag_v5", Context.MODE_PRIVATE).edit().putString("timer_ringtype", uriString).commit();
			} catch (Exception ex) {
			}
			try {
				//更新显示
				String ringType = TimerPrefs.getRingtoneType(context);
				// An empty stored value falls back to the system default alarm ringtone.
				Uri uri = Uri.parse(ringType.equals("") ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString() : ringType);
				((TextView) findViewById(R.id.timer_setting_tv_ringtype_name)).setText(RingtoneManager.getRingtone(context, uri).getTitle(context));
			} catch (Exception ex) {
				// If the title cannot be looked up, an error toast is shown and the label stays as
				// it was.
				try {
					Toast.makeText(context, context.getResources().getText(R.string.ac_timer_setting_tip_error_getring), Toast.LENGTH_SHORT).show();
				} catch (Exception ex2) {
				}
			}
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_setting);
		context = this;
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.timer_setting_ibt_back);
		btnBack.setOnClickListener(backListener);
		
		ToggleButton tbtAlert = (ToggleButton) findViewById(R.id.timer_setting_tbt_alert);
		tbtAlert.setOnClickListener(alertToggleListener);
		
		ToggleButton tbtVibrate = (ToggleButton) findViewById(R.id.timer_setting_tbt_vibrate);
		tbtVibrate.setOnClickListener(vibrateToggleListener);
		
		ToggleButton tbtWaterSound = (ToggleButton) findViewById(R.id.timer_setting_tbt_watersound);
		tbtWaterSound.setOnClickListener(waterSoundToggleListener);
		
		RelativeLayout rlbtRingType = (RelativeLayout) findViewById(R.id.timer_setting_rlbt_ringtype);
		rlbtRingType.setOnClickListener(ringtoneListener);

		RelativeLayout rlbtAlertTime = (RelativeLayout) findViewById(R.id.timer_setting_rlbt_alerttime);
		rlbtAlertTime.setOnClickListener(alertTimeListener);
		
		RelativeLayout rlbtTheme = (RelativeLayout) findViewById(R.id.timer_setting_rlbt_theme);
		rlbtTheme.setOnClickListener(themeListener);
		
		RelativeLayout rlbtAbout = (RelativeLayout) findViewById(R.id.timer_setting_rlbt_about);
		rlbtAbout.setOnClickListener(aboutListener);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed so closeActivity's scale-out animation plays instead of the
			// default exit.
			this.closeActivity();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//加载设置
		TimerSettingLoader loader = new TimerSettingLoader(this);
		loader.setCallback(settingsCallback);
		loader.startTask(0);
	}
}
