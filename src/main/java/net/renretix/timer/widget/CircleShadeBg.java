/*
 * Draws a circle filled with a top-to-bottom gradient between two colours, centred in the view
 * with a radius of half its height. setColors and onSizeChanged only set the dirty flag. The next
 * onDraw renders the circle into an offscreen ARGB_8888 bitmap and recycles the previous bitmap.
 * Later draws reuse that bitmap until the flag is set again.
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

public class CircleShadeBg extends View {
	private Paint paint;
	private Shader shader;
	private Canvas canvas;
	private Bitmap bitmap;

	/**
	 * Starts true so the first onDraw always builds the bitmap; until then bitmap is null.
	 */
	private boolean dirty = true;
	
	private int startColor = Color.WHITE;
	private int endColor = Color.WHITE;
	
	public CircleShadeBg(Context context) {
		super(context);
		init();		
	}

	public CircleShadeBg(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();		
	}

	public CircleShadeBg(Context context, AttributeSet attrs, int defStyle) {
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
			shader = new LinearGradient(0, 0, 0, getHeight(), startColor, endColor, Shader.TileMode.REPEAT);
			//开始画缓存
			if (bitmap != null) bitmap.recycle();
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			this.canvas = new Canvas(bitmap);
			paint.setShader(shader);
			// Integer division sets centre and radius: a 301x200 view gives centre (150, 100) and
			// radius 100, so a view wider than it is tall leaves transparent strips at the sides.
			this.canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2, paint);
			
			
			//在主canvas上画缓存
			canvas.drawBitmap(bitmap, 0, 0, null);
			this.canvas = null;
			
			dirty = false;
		} else {
			// Reuses the cache; setColors and a size change set dirty.
			canvas.drawBitmap(bitmap, 0, 0, null);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
	}
}
