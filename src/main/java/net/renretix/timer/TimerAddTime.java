/*
 * Lets the user pick minutes and seconds on two wheels plus an optional name, then saves them as a
 * new timer row. saveTime validates, fills defaults and writes through DatabaseManager and
 * TimerDao, closing the screen only after a successful insert; the cancel button and the hardware
 * back key both leave through closeActivity with a scale-out animation.
 */
package net.renretix.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import kankan.wheel.widget.WheelView;

import net.renretix.timer.db.DatabaseManager;
import net.renretix.timer.db.TimerDao;
import net.renretix.timerbh.R;

/**
 * 增加时长对话框
 */
public class TimerAddTime extends Activity {

	/**
	 * 选择分钟的滚动框。
	 */
	WheelView minuteWheel;
	
	/**
	 * 选择秒的滚动框。
	 */
	WheelView secondWheel;
	
	/**
	 * 当前Activity对象。
	 */
	Context context;
	
	/**
	 * 保存按钮监听
	 */
	private View.OnClickListener saveListener = new TimerAddTimeClick(this);
	
	/**
	 * 取消按钮监听
	 */
	private View.OnClickListener cancelListener = new TimerAddTimeButton(this);

	/**
	 * 关闭界面动作。
	 */
	final void closeActivity() {
		//关闭此对话框并跳转到主界面
		finish();
		overridePendingTransition(R.anim.ani_scale_stay, R.anim.ani_scale_out);
	}

	/**
	 * 保存所选时长到数据库。
	 */
	final void saveTime() {
		TimerItem item = new TimerItem();
		// The first wheel's value is weighted by 60 and added to the second's, so values 2 and 5
		// give 125 seconds.
		item.seconds = minuteWheel.d() * 60 + secondWheel.d();
		// A total of zero is rejected with a toast and nothing is written.
		if (item.seconds == 0) {
			Toast.makeText(context, context.getResources().getText(R.string.ac_timer_addtime_tip_timenotset), Toast.LENGTH_SHORT).show();
		} else {
			item.title = ((EditText) findViewById(R.id.timer_addtime_et_name)).getText().toString();
			// An empty name falls back to the default name string, so every row saved here has a
			// title.
			if (item.title.equals("")) {
				item.title = context.getResources().getString(R.string.ac_timer_addtime_defaultname);
			}
			DatabaseManager manager = DatabaseManager.getInstance(context);
			// The database is opened just for this insert and closed right after it.
			manager.openDatabase();
			long rowId = TimerDao.insertTimer(item, manager.getDatabase());
			manager.closeDatabase();
			// A negative row id is treated as a failed insert; the screen stays open so the user
			// can try again.
			if (rowId >= 0) {
				Toast.makeText(context, context.getResources().getText(R.string.ac_timer_addtime_tip_saved), Toast.LENGTH_SHORT).show();
				closeActivity();
			} else {
				Toast.makeText(context, context.getResources().getText(R.string.ac_timer_addtime_tip_erroroccur), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_addtime);
		// context must be set before any listener calls saveTime, which uses it for toasts,
		// resources and the database.
		context = this;
		
        //选择分钟
        minuteWheel = (WheelView) findViewById(R.id.timer_addtime_wheelview_min);
        kankan.wheel.widget.a.d adapter1 = new kankan.wheel.widget.a.d(TimerAddTime.this);
        adapter1.b(R.layout.wheel_text_item);
        adapter1.c(R.id.text);
        minuteWheel.a(adapter1);
        minuteWheel.f();
        minuteWheel.a(25);   // set initial value
        
        //选择秒钟
        secondWheel = (WheelView) findViewById(R.id.timer_addtime_wheelview_sec);
        kankan.wheel.widget.a.d adapter2 = 
        	new kankan.wheel.widget.a.d(TimerAddTime.this, 59, "%02d");
        adapter2.b(R.layout.wheel_text_item);
        adapter2.c(R.id.text);
        secondWheel.a(adapter2);
        secondWheel.f(); 
        
        LinearLayout llbtSave = (LinearLayout) findViewById(R.id.timer_addtime_head_llbt_save);
        LinearLayout llbtCancel = (LinearLayout) findViewById(R.id.timer_addtime_head_llbt_cancel);
        
        llbtSave.setOnClickListener(saveListener);
        llbtCancel.setOnClickListener(cancelListener);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeActivity();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
    }
}
