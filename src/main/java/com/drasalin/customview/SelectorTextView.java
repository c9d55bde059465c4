/*
 * Draws a rounded, optionally outlined shape behind the text, with a fill color that follows the
 * view state: disabled, selected, pressed or normal. onTouchEvent stores the latest touch action
 * and asks for a redraw. onDraw reads that action together with isEnabled and isSelected to pick
 * an entry of the colors array. setColors and setRoundStyle supply the palette and the shape.
 */
package com.drasalin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class SelectorTextView extends TextView {
	private int touchAction=MotionEvent.ACTION_UP;
	private static final int COLOR_PRESSED = 0;
	private static final int COLOR_NORMAL = 1;
	private static final int COLOR_DISABLED = 2;
	private static final int COLOR_SELECTED = 3;
	private static final int COLOR_STROKE = 4;
	/**
	 * Indexed by the COLOR_ constants above.
	 */
	private int[] colors = new int[5];
	private float radius;
	private float strokeWidth;
	private Paint paint;
	private boolean clearBackground = false;

	public SelectorTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setGravity(Gravity.CENTER);
	}

	public SelectorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SelectorTextView(Context context) {
		super(context);
		initView();
	}

	public void setColors(int[] colors) {
		// Arrays of any other length are ignored, so every COLOR_ index stays in range.
		if (colors == null || colors.length != this.colors.length) {
			return;
		}
		// Once colors are supplied, onDraw sets the view's own background to transparent so it no
		// longer paints under the drawn shape.
		clearBackground = true;
		this.colors = colors;
		invalidate();
	}

	public void setRoundStyle(float radius, float strokeWidth) {
		this.radius = radius;
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// The raw action is stored, so actions other than down and up (for example ACTION_MOVE or
		// ACTION_CANCEL) fall through to the normal color in onDraw.
		touchAction = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			invalidate();
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		paint.setColor(Color.TRANSPARENT);
		// The outline is drawn on the view's edge, so only its inner half is visible inside the
		// bounds.
		if (strokeWidth > 0) {
			paint.setColor(colors[COLOR_STROKE]);
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					radius, radius, paint);
		}
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		if (!isEnabled()) {
			paint.setColor(colors[COLOR_DISABLED]);
		} else if (isSelected()) {
			paint.setColor(colors[COLOR_SELECTED]);
		} else if(touchAction==MotionEvent.ACTION_DOWN){
			paint.setColor(colors[COLOR_PRESSED]);
		}else if(touchAction==MotionEvent.ACTION_UP){
			paint.setColor(colors[COLOR_NORMAL]);
		}else{
			paint.setColor(colors[COLOR_NORMAL]);
		}
		// With strokeWidth 4 on a 100x40 view, the visible outline covers 0 to 2 and the fill
		// covers 2..98 by 2..38, starting where the outline ends.
		float inset = strokeWidth / 2;
		canvas.drawRoundRect(
				new RectF(0 + inset, 0 + inset, getWidth() - inset, getHeight() - inset),
				radius, radius, paint);
		// Called after the fill so the text is drawn on top of it.
		super.onDraw(canvas);
		if (clearBackground) {
			setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
