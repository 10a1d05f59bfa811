/*
 * Paints the view's full rectangle with a linear gradient from startColor at the top to endColor
 * at the bottom edge. Whenever the dirty flag is set, onDraw creates a new shader and an ARGB_8888
 * bitmap sized to the current view, recycling the bitmap it replaces. Otherwise onDraw draws the
 * stored bitmap. setColors also calls invalidate, so new colours appear without waiting for a
 * layout change.
 */
package net.renretix.timer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the whole view with a vertical gradient, cached in a bitmap that is rebuilt only after
 * setColors or a size change.
 */
public class ShadeBg extends View {
	private Paint paint;
	private Shader shader;
	private Canvas canvas;
	private Bitmap bitmap;

	/**
	 * True at construction, so the first onDraw always builds the bitmap; until then bitmap is
	 * null.
	 */
	private boolean dirty = true;
	
	private int startColor = Color.WHITE;
	private int endColor = Color.WHITE;
	
	public ShadeBg(Context context) {
		super(context);
		init();		
	}

	public ShadeBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}

	public ShadeBg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();		
	}

	private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        shader = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.REPEAT);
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
			// The gradient runs from y = 0 to getHeight(), so every row of the view falls within
			// one start-to-end ramp and the REPEAT tiling never shows.
			shader = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.REPEAT);
			//开始画缓存
			if (bitmap != null) bitmap.recycle();
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(bitmap);
			paint.setShader(shader);
			this.canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
			
			//在主canvas上画缓存
			canvas.drawBitmap(bitmap, 0, 0, null);
			this.canvas = null;
			
			dirty = false;
		} else {
			// The cached bitmap is reused as is; setColors and a size change set dirty.
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
		
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
}
