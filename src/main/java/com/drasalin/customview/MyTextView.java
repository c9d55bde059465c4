/*
 * Centred TextView that draws a stroked rounded rectangle, with fully rounded ends, behind its
 * text; setColor keeps outline and text the same colour.
 */
package com.drasalin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Label whose text and rounded outline share one colour.
 */
public class MyTextView extends TextView {
	private Paint paint;
	private int color;

	public MyTextView(Context context) {
		super(context);
		initView();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setGravity(Gravity.CENTER);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
		// Until setColor is called, the outline uses the text colour as it stood at construction.
		color = getCurrentTextColor();
	}

	public void setColor(int color) {
		this.color = color;
		setTextColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		// A stroke is centred on the rectangle's edge, so insetting by half its width keeps it
		// inside the view; e.g. a 2px stroke insets 1px.
		float inset = paint.getStrokeWidth() / 2;
		float radius = getHeight() / 2f;
		canvas.drawRoundRect(new RectF(inset, inset, getWidth() - inset, getHeight() - inset),
				radius, radius, paint);
		super.onDraw(canvas);
	}
}
