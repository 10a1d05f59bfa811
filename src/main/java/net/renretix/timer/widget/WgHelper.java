/*
 * Shows a full-size help overlay inflated from a layout: a hint point at a target, a tip label
 * near an anchor, and optional up and down arrows. show stores coordinates, flags and text in
 * package-private fields, then registers HintLayoutListener, which reads them on the next layout
 * pass. A touch on the overlay reaches DismissTouchListener, which hides and removes it.
 */
package net.renretix.timer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renretix.timerbh.R;

public class WgHelper extends RelativeLayout {
	/**圆点*/
	RelativeLayout hintPoint;
	/**提示标签*/
	TextView tipView;
	/**上帮助指向箭头*/
	RelativeLayout upArrow;
	/**下帮助指向箭头*/
	RelativeLayout downArrow;
	
	/**目标X*/
	int targetX;
	/**目标Y*/
	int targetY;
	/**定位点X*/
	int anchorX;
	/**定位点Y*/
	int anchorY;
	/**是否显示上部箭头*/
	boolean showUpArrow;
	/**是否显示下部箭头*/
	boolean showDownArrow;	
	/**
	 * When the up arrow is shown, selects the full space above the hint point as its height
	 * instead of the smaller of that space and the arrow dimension.
	 */
	boolean fullHeightArrow;
	/**提示标签*/
	private String tipText;
	
	public WgHelper(Context context) {
		super(context);
		this.context = context;
		initViews(context);
	}
	
	public WgHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
	}
	
	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.timer_wg_help, null);
		// The root is inflated without a parent, so its layout params come from here and make it
		// fill this layout.
		addView(root,new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		//提示目标点
		hintPoint = (RelativeLayout) root.findViewById(R.id.timer_wg_help_rl_hintpoint);
		//提示标签
		tipView = (TextView) root.findViewById(R.id.timer_wg_help_tv_tip);
		//上方指向箭头
		upArrow = (RelativeLayout) root.findViewById(R.id.timer_wg_help_rlc_uparrow);
		//下方指向箭头
		downArrow = (RelativeLayout) root.findViewById(R.id.timer_wg_help_rlc_downarrow);
		setClickable(true);
		setOnTouchListener(touchListener);
	}	
	
	/**显示帮助*/
	public final void show(int targetX, int targetY, int anchorX, int anchorY, boolean showUpArrow, boolean showDownArrow,
			boolean fullHeightArrow, String tipText) {
		
		this.targetX = targetX;
		this.targetY = targetY;
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.showUpArrow = showUpArrow;
		this.showDownArrow = showDownArrow;
		this.fullHeightArrow = fullHeightArrow;
		this.tipText = tipText;
		
		tipView.setText(tipText);
		
		// Added on each call; HintLayoutListener removes it after its first run.
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_layout_helpitem);
		// 创建并设置LayoutAnimationController对象
		LayoutAnimationController controller = new LayoutAnimationController(animation);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		// Delay 1.0 is a fraction of the animation's duration, so each child starts one full
		// duration after the previous one, in reverse order.
		controller.setDelay(1.0f);
		setLayoutAnimation(controller);
	}
	
	ViewTreeObserver.OnGlobalLayoutListener layoutListener = new HintLayoutListener(this);
	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time
	 * initViews registers touchListener, even though they are declared below it.
	 */
	private OnTouchListener touchListener = new DismissTouchListener(this);
	Context context;
	
	/**拦截触摸事件*/
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
	
	/**处理触摸事件*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
