/*
 * Runs once after the helper is laid out, when child widths and heights are known. It places the
 * hint point, tip label and arrows using the anchor, target and flags that show stored on the
 * helper. It unregisters itself first, because the setLayoutParams calls below request another
 * layout pass that would otherwise call it again. It ends by starting an endless bobbing animation
 * on the tip label.
 */
package net.renretix.timer.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import net.renretix.timerbh.R;

/**
 * 在结构载入完毕之后，确定目标位，起点位，箭头方向等。
 */
final class HintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final WgHelper helper;

	HintLayoutListener(final WgHelper helper) {
		this.helper = helper;
	}

	/**确定各标签位置，并开始其动画*/
	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		//先取消自己
		helper.getViewTreeObserver().removeGlobalOnLayoutListener(helper.layoutListener);
		
		//设置焦点位置
		RelativeLayout.LayoutParams hintViewLayout = (RelativeLayout.LayoutParams) helper.hintPoint.getLayoutParams();
		// For target (200, 300), anchor (100, 150) and a 40x40 hint point, the right margin is 200
		// - 100 - 20 = 80 and the bottom margin is 300 - 150 - 20 = 130.
		hintViewLayout.setMargins(5, 0, helper.targetX - helper.anchorX - helper.hintPoint.getWidth() / 2,
				helper.targetY - helper.anchorY - helper.hintPoint.getHeight() / 2);
		helper.hintPoint.setLayoutParams(hintViewLayout);
		
		//设置提示标签的位置
		RelativeLayout.LayoutParams tipViewLayout = (RelativeLayout.LayoutParams) helper.tipView.getLayoutParams();
		tipViewLayout.setMargins(0, helper.anchorY - helper.tipView.getHeight() / 2 + 6, 0, 0);
		helper.tipView.setLayoutParams(tipViewLayout);
		
		// Space above the hint point's top edge when it is centred on anchorY; with anchorY 150
		// and a 40-pixel point that is 130, and overlapHeight caps the arrow dimension at this
		// value.
		int maxHeight = helper.anchorY - helper.hintPoint.getHeight() / 2;
		//箭头高度
		int arrowHeight = helper.context.getResources().getDimensionPixelSize(R.dimen.timer_wg_help_arrowheight);
		int overlapHeight = Math.min(maxHeight, arrowHeight);
		
		//设置上箭头
		if(helper.showUpArrow) {
			RelativeLayout.LayoutParams upArrowLayout = (RelativeLayout.LayoutParams) helper.upArrow.getLayoutParams();
			upArrowLayout.setMargins(helper.anchorX - helper.upArrow.getWidth() / 2, 0, 0, 5);
			if(helper.fullHeightArrow) {
				upArrowLayout.height = maxHeight;
			} else {
				upArrowLayout.height = overlapHeight;
			}
			helper.upArrow.setLayoutParams(upArrowLayout);
			helper.upArrow.setVisibility(View.VISIBLE);
		} else {
			helper.upArrow.setVisibility(View.INVISIBLE);
		}
		
		//设置下箭头
		if(helper.showDownArrow) {
			RelativeLayout.LayoutParams downArrowLayout = (RelativeLayout.LayoutParams) helper.downArrow.getLayoutParams();
			downArrowLayout.setMargins(helper.anchorX - helper.downArrow.getWidth() / 2, 
					helper.anchorY + helper.hintPoint.getHeight() / 2 + 5, 0, 0);
			//和上箭头重叠时，用较小值
			if(helper.showUpArrow) {
				downArrowLayout.height = overlapHeight;
			} else {
				downArrowLayout.height = arrowHeight;
			}
			helper.downArrow.setLayoutParams(downArrowLayout);
			helper.downArrow.setVisibility(View.VISIBLE);
		} else {
			helper.downArrow.setVisibility(View.INVISIBLE);
		}
		
		//提示标签开始晃动动画
		TranslateAnimation transAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, 0,
				Animation.ABSOLUTE, -12);
		transAnim.setDuration(2000);
		//限定动画时长不超过2000毫秒
		transAnim.restrictDuration(2000);	
		transAnim.setRepeatMode(Animation.RESTART);
		transAnim.setRepeatCount(Animation.INFINITE);	//不限制次数
		// Half a sine cycle per run moves the label from 0 up to -12 pixels and back within the
		// 2000 ms.
		transAnim.setInterpolator(new CycleInterpolator(0.5f));
		transAnim.setFillBefore(true);
		transAnim.setFillAfter(true);
		helper.tipView.startAnimation(transAnim);
	}
}
