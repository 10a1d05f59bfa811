/*
 * Stand-in for the android-wheel library's WheelView: a vertical column of rows built from the
 * adapter's item views, the current item in the middle with its neighbours around it. A vertical
 * drag moves it one item per row height; a tap on a row above or below the middle selects that row.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import kankan.wheel.widget.a.d;

public class WheelView extends LinearLayout {

	/** Rows shown: the current item and two neighbours on each side. */
	private static final int ROWS = 5;

	private d adapter;
	private int current;
	private boolean cyclic;
	private float downY;
	private float lastY;
	private boolean dragged;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
	}

	/** Sets the adapter and builds the rows from its item views. */
	public void a(d adapter) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < ROWS; i++) {
			addView(adapter.view(0, null, this));
		}
		a(current);
	}

	/** Makes the wheel cyclic: past the last item comes the first. */
	public void f() {
		cyclic = true;
		a(current);
	}

	/** Sets the current item (wrapped when cyclic, else kept in range). */
	public void a(int index) {
		int count = adapter != null ? adapter.count() : 0;
		if (count > 0) {
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		}
		current = index;
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			int distance = Math.abs(i - ROWS / 2);
			int item = current + i - ROWS / 2;
			if (cyclic && count > 0) {
				item = ((item % count) + count) % count;
			}
			boolean shown = item >= 0 && item < count;
			if (shown) {
				adapter.view(item, row, this);
			}
			row.setVisibility(shown ? VISIBLE : INVISIBLE);
			row.setAlpha(distance == 0 ? 1f : distance == 1 ? 0.6f : 0.3f);
		}
	}

	/** The current item. */
	public int d() {
		return current;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || getChildCount() == 0) {
			return false;
		}
		float rowHeight = getChildAt(0).getHeight();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				dragged = true;
			}
			// Dragging down brings the items above into the middle.
			while (rowHeight > 0 && event.getY() - lastY >= rowHeight) {
				a(current - 1);
				lastY += rowHeight;
			}
			while (rowHeight > 0 && lastY - event.getY() >= rowHeight) {
				a(current + 1);
				lastY -= rowHeight;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragged) {
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
						a(current + i - ROWS / 2);
						break;
					}
				}
			}
			return true;
		default:
			return true;
		}
	}
}
