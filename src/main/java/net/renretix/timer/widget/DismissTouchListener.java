/*
 * On a touch, hides the helper and removes the touched view from its RelativeLayout parent; any
 * exception there is swallowed, and returning false leaves the event unconsumed.
 */
package net.renretix.timer.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

final class DismissTouchListener implements View.OnTouchListener {
	final WgHelper helper;

	DismissTouchListener(final WgHelper helper) {
		this.helper = helper;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		//移除helper自己
		helper.setVisibility(View.GONE);
		try {
			RelativeLayout parent = (RelativeLayout) v.getParent();
			parent.removeView(v);
		} catch (Exception e) {
		}

		return false;
	}
}
