/*
 * Shows the theme names from the timer_themes string array in a grid. Item clicks go to
 * ThemeItemClickListener, and both the back button and the hardware back key close the screen with
 * a scale-out animation.
 */
package net.renretix.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import net.renretix.timerbh.R;

/**
 * 主题选择列表界面。
 */
public class TimerSetTheme extends Activity {

	/**
	 * 当前页面的Context。
	 */
	Context context;
	
	/**
	 * 主题组列表。
	 */
	ArrayList themes;
	
	/**
	 * 主题列表的适配器。
	 */
	private ThemeAdapter themeAdapter;

	/**
	 * 返回按钮监听。
	 */
	private View.OnClickListener backListener = new ThemeBackListener(this);

	/**
	 * 主题列表的项目单击监听器。
	 */
	private AdapterView.OnItemClickListener itemClickListener = new ThemeItemClickListener(this);
	
	/**
	 * 关闭界面。
	 */
	final void closeActivity() {
		this.finish();
		overridePendingTransition(R.anim.ani_scale_stay, R.anim.ani_scale_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_settheme);
		context = this;
		
		ImageButton btnBack = (ImageButton) findViewById(R.id.timer_settheme_back);
		btnBack.setOnClickListener(backListener);

		//加载主题列表
		String[] mStrings = context.getResources().getStringArray(R.array.timer_themes);
		// Copied item by item into a raw ArrayList in array order, the form that ThemeAdapter
		// takes.
		themes = new ArrayList();
		for (int i = 0; i < mStrings.length; i++) {
			themes.add(mStrings[i]);
		}
		
		GridView mGridView = (GridView) findViewById(R.id.ac_timer_settheme_gv);
		themeAdapter = new ThemeAdapter(context, themes);
		// Grid positions match indexes in themes, since the adapter is built on that list.
		mGridView.setAdapter(themeAdapter);
		mGridView.setOnItemClickListener(itemClickListener);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The back key is consumed here so the custom exit animation plays; other keys go to
			// the base class.
			this.closeActivity();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		
		return result;
    }
	
	/**
	 * onResume and onStop only call through to the base class.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
