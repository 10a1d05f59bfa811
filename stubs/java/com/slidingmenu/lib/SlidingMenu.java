/*
 * Stand-in for the SlidingMenu library's SlidingMenu: a view holding a menu (child 0, behind)
 * and the content (child 1, above). Closed, the content covers the menu; open, the content moves
 * aside, leaving the behind offset of it showing, with the shadow drawn at its edge. Moves are
 * immediate (no animation).
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

	private final View behind;
	private final View above;
	private boolean open;
	private int side;
	private int touchMode;
	private Drawable shadow;
	private int shadowWidth;
	private int behindOffset;
	private float fade;
	/** Where the current gesture goes: null none, this to close the menu, or a child. */
	private View touchTarget;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind);
		addView(above);
	}

	/** Toggles the menu open or closed (animate is ignored: the move is immediate). */
	public void a(boolean animate) {
		open = !open;
		place();
	}

	/** Shows the content, closing the menu. */
	public void b(boolean animate) {
		open = false;
		place();
	}

	/** The side the menu opens on: 0 left, 1 right. */
	public void a(int side) {
		this.side = side;
		place();
	}

	/** The touch mode of the content; kept only. */
	public void b(int mode) {
		touchMode = mode;
	}

	/** The shadow drawable drawn at the content's edge. */
	public void c(int resId) {
		shadow = getContext().getResources().getDrawable(resId);
		invalidate();
	}

	/** Sets the shadow width to the default, 10dp. */
	public void i() {
		shadowWidth = dp(10);
		invalidate();
	}

	/** Sets the behind offset (content left showing while open) to the default, 60dp. */
	public void h() {
		behindOffset = dp(60);
		requestLayout();
	}

	/** How far the menu is faded (0 to 1) while it is closed. */
	public void a(float degree) {
		fade = degree;
		invalidate();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void place() {
		if (getWidth() > 0) {
			onLayout(false, getLeft(), getTop(), getRight(), getBottom());
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = getDefaultSize(0, widthSpec);
		int height = getDefaultSize(0, heightSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = behind.getMeasuredWidth();
		int menuLeft = side == 1 ? width - menuWidth : 0;
		behind.layout(menuLeft, 0, menuLeft + menuWidth, height);
		int shift = !open ? 0 : side == 1 ? -menuWidth : menuWidth;
		above.layout(shift, 0, shift + width, height);
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean more = super.drawChild(canvas, child, drawingTime);
		if (child == behind && !open && fade > 0) {
			canvas.save();
			canvas.clipRect(behind.getLeft(), behind.getTop(), behind.getRight(), behind.getBottom());
			canvas.drawColor(Color.argb((int) (Math.min(fade, 1f) * 255), 0, 0, 0));
			canvas.restore();
		}
		return more;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && shadowWidth > 0) {
			int edge = side == 1 ? above.getRight() : above.getLeft() - shadowWidth;
			shadow.setBounds(edge, above.getTop(), edge + shadowWidth, above.getBottom());
			shadow.draw(canvas);
		}
	}

	/** Closed, only the content gets touches; open, the menu does, and a tap on the content closes it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchTarget = !open ? above
					: event.getX() >= above.getLeft() && event.getX() < above.getRight() ? this : behind;
		}
		View target = touchTarget;
		if (target == null) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touchTarget = null;
		}
		if (target == this) {
			if (action == MotionEvent.ACTION_UP) {
				b(true);
			}
			return true;
		}
		event.offsetLocation(-target.getLeft(), -target.getTop());
		boolean handled = target.dispatchTouchEvent(event);
		event.offsetLocation(target.getLeft(), target.getTop());
		return handled;
	}
}
