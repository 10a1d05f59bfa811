/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity
 * whose window content is a SlidingMenu, with the content layout above and a menu view behind.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only built here; it becomes the window's content in setContentView, so window
		// features can still be requested between onCreate and setContentView.
		menu = new SlidingMenu(this);
	}

	/** Inflates the layout into the SlidingMenu's content (above) and installs the menu in the window. */
	@Override
	public void setContentView(int layoutResId) {
		ViewGroup above = (ViewGroup) menu.getChildAt(1);
		above.removeAllViews();
		getLayoutInflater().inflate(layoutResId, above, true);
		if (menu.getParent() == null) {
			super.setContentView(menu);
		}
	}

	/** Puts the view behind the content, as the menu. */
	public void setBehindContentView(View view) {
		ViewGroup behind = (ViewGroup) menu.getChildAt(0);
		behind.removeAllViews();
		behind.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public SlidingMenu getSlidingMenu() {
		return menu;
	}
}
