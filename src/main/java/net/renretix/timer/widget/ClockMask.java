/*
 * Builds an overlay whose left half is filled with a gradient, outlined in translucent white and
 * then partly erased to transparent. The arc rectangles and angles are derived from the view's
 * width and height. setColors and onSizeChanged only set the dirty flag, so this geometry is
 * recomputed on the next draw after either of them.
 */
package net.renretix.timer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints a gradient mask with a clock-shaped hole. The left half is built and then mirrored onto
 * the right half, and the result is cached in a bitmap until the colours or the size change.
 */
public class ClockMask extends View {
	private Paint fillPaint;
	private Shader shader;

	private Paint strokePaint;
	private Path outerPath;
	private Path innerPath;	
	
	private Paint clearPaint;
	private RectF arcRectA;
	private RectF arcRectB;
	private RectF arcRectC;
	private RectF insetRect;
	/**
	 * Public static and shared by every instance: how many pixels innerPath sits inside outerPath,
	 * applied to each side of insetRect.
	 */
	public static float inset = 8;
	
	/*裁剪线*/
	private int cutY;
	/*最终蒙板*/
	private Bitmap maskBitmap;
	private Canvas maskCanvas;
	/*背景渐变色的颜色*/
	private int startColor = Color.WHITE;
	private int endColor = Color.WHITE;
	/*背景是否需要重新绘制*/
	private boolean dirty = true;
	
	public ClockMask(Context context) {
		super(context);
		init();
	}
	
	public ClockMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	public ClockMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        shader = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.REPEAT);

        strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0x66FFFFFF);			
		strokePaint.setStrokeWidth(2);
		strokePaint.setAntiAlias(true);
		outerPath = new Path();
		innerPath = new Path();
		
		clearPaint = new Paint();
		clearPaint.setStyle(Paint.Style.FILL);
		clearPaint.setColor(Color.GREEN);
		clearPaint.setAntiAlias(true);
		// DST_OUT keeps the destination scaled by one minus the source alpha, so the opaque green
		// is never visible; wherever this paint draws, the mask becomes fully transparent.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		arcRectA = new RectF();
		arcRectB = new RectF();
		arcRectC = new RectF();
		insetRect = new RectF();
	}
	
	public final void setColors(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		dirty = true;
		invalidate();
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		dirty = true;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (dirty) {
			shader = new LinearGradient(0, 0, 0, getHeight() + 1, startColor, endColor, Shader.TileMode.REPEAT);
			//开始画缓存
			if (maskBitmap != null) maskBitmap.recycle();
			maskBitmap = Bitmap.createBitmap(getWidth(), getHeight() + 1, Bitmap.Config.ARGB_8888);
			maskCanvas = new Canvas(maskBitmap);
			/**画图形*/
			float h = getHeight();
			float w = getWidth();
			float r = w / 2 - 20 - 30;	//外测大圆的半径
			// For a 400x600 view, r = 400 / 2 - 50 = 150 and y = 600 * 0.62 = 372.
			float y = h * 0.62f;		//底部半圆的圆心y坐标
			double or = ((100 - y) * (100 - y) / (30 + r - 20) + r - 20 - 30) * 0.5;	//b圆的半径							
			double horrA = Math.toDegrees(Math.asin((y - 100) / (30 + or)));							
			double valueB = Math.asin((y - 100) / (30 + or));
			float sweepAngle;
			// When the drop y - 130 is below r - 20, arcRectA is an ellipse centred at (r, 100),
			// swept a quarter turn from its left point down to (r, y - 30), the top of the
			// radius-30 circle B; otherwise it is a circle of radius or. In the 400x600 example
			// 242 is not below 130, so the circle branch runs.
			if (y - 30 - 100 < r - 20) {
				arcRectA.set(20, 100 - (y - 30 - 100), r - 20 + r, 100 + (y - 30 - 100));
				sweepAngle = -90f;
			} else {
				arcRectA.set(20, (float)(100 - or), (float)(20 + 2 * or), (float)(100 + or));
				sweepAngle = (float) -horrA;
			}			
			// Angle 270 is B's top point because Android angles grow clockwise with y pointing
			// down.
			arcRectB.set(r - 30, y - 30, r + 30, y + 30);			
			
			float startAngleB;
			if (y - 30 - 100 < r - 20) {
				startAngleB = 270.0f;
			} else {
				startAngleB = (float)(360 - horrA);
			}	
			
			double px = Math.cos(valueB) * 30 + r - 15;
			double py = Math.sin(valueB) * 30 + y - h;
			double pr = (px *px + py * py) / (-2 * px * Math.cos(valueB) - 2 * py * Math.sin(valueB));
			double pcx = r + (30 + pr) * Math.cos(valueB);	
			double pcy = y + (30 + pr) * Math.sin(valueB);
			float startAngleC;
			float sweepAngleB;
			float sweepAngleC;
			
			// In the first branch arcRectC is an ellipse centred at (r, h); after B's 180-degree
			// sweep from 270 ends at (r, y + 30), the -90 sweep from the top of C ends at (15, h)
			// on the bottom edge.
			if (h - 30 - y < r - 15) {
				arcRectC.set(15 , y + 30, r - 15 + r , h - 30 - y + h);
				startAngleC = 270.0f;
				sweepAngleB = 450 - startAngleB;				
				sweepAngleC = -90f;
			} else {
				arcRectC.set((float)(pcx - pr), (float)(pcy - pr), (float)(pcx + pr), (float)(pcy + pr));
				startAngleC = (float)(180 + horrA);
				sweepAngleB = (float)(2 * horrA);
				sweepAngleC = (float) -horrA;	//P弧度数
			}
			
			
			fillPaint.setShader(shader);
	        // Only the left half is filled; the right half stays transparent until the mirror step
	        // copies this half there.
	        maskCanvas.drawRect(0, 0, w / 2, h, fillPaint);
	        
		
			outerPath.rewind();
			outerPath.moveTo(20, 0);
			outerPath.lineTo(20, 100);
			outerPath.arcTo(arcRectA, 180f, sweepAngle);
			outerPath.arcTo(arcRectB, startAngleB, sweepAngleB);
			outerPath.arcTo(arcRectC, startAngleC, sweepAngleC);
			maskCanvas.drawPath(outerPath, strokePaint);
			
			//innerPath
			float x = 20;
			double y1 = 100 - or;
						
			double y3 = 100 + or;
			double hor = 20 + 2 * or;
			float insetAngle;
			
			if (y - 30 - 100 < r - 20) {
				insetRect.set(20 + inset , 100 - (y - 30 - 100) + inset, r - 20 + r - inset, 100 + (y - 30 - 100) - inset);
				insetAngle = -90f;
			} else {
				insetRect.set(x + inset, (float)(y1 + inset), (float)(hor - inset), (float)(y3 - inset));				
				// Angle at which the inset circle, centred at (20 + or, 100) with radius or -
				// inset, reaches x = w / 2, plus one more degree.
				insetAngle = (float) (-Math.toDegrees(Math.acos((20 + or - w / 2) / (or - inset))) - 1);
				cutY = (int) (100 + Math.sqrt(or * or - (or - w /2) * (or - w / 2)));				
			}	
			innerPath.rewind();
			innerPath.moveTo(20 + inset, 0);
			innerPath.lineTo(20 + inset, 100);
			innerPath.arcTo(insetRect, 180f, insetAngle);
			if (y - 30 - 100 < r - 20) {
				innerPath.lineTo(w / 2, 100 + (y - 30 - 100) - inset);
				cutY = (int) (100 + (y - 30 - 100) - inset);
			}
			innerPath.lineTo(w / 2, 0);
			innerPath.close();
			maskCanvas.drawPath(innerPath, clearPaint);
			
					
			// scale(-1, 1) about the centre maps x to w - x; drawing the bitmap onto itself then
			// places a mirrored copy of the left half on the transparent right half.
			maskCanvas.scale(-1, 1, w / 2, h / 2);
			maskCanvas.drawBitmap(maskBitmap, 0, 0, null);			
			maskCanvas.save(Canvas.ALL_SAVE_FLAG);
			/**图画完了*/
			canvas.drawBitmap(maskBitmap, 0, 0, null);
			maskCanvas = null;
			dirty = false;			
			
			
		} else {			
			// Reuses the cache; setColors and a size change rebuild it.
			canvas.drawBitmap(maskBitmap, 0, 0, null);
			
		}
		
		
		
		
		
	}
}
