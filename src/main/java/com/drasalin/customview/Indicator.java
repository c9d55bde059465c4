/*
 * Draws count dots in a row: onMeasure sizes them from a 4dp radius, and onDraw centres them in
 * the granted space. setSelectedIndex picks which dot uses the selected colour and redraws. count
 * comes only from the layout attribute, default 0, which measures to the padding alone and draws
 * nothing.
 */
package com.drasalin.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.drasalin.library.R;

/**
 * Row of page dots, one per page (attribute dotCount in the layout); the dot of the current page
 * is drawn in the selected colour.
 */
public class Indicator extends View {
	private int count;
	private int selectedIndex;
	private float radius;
	private Paint paint;

	public Indicator(Context context) {
		this(context, null);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
		count = a.getInt(R.styleable.Indicator_dotCount, 0);
		a.recycle();
		radius = 4 * getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Dots of 2 radii with 2 radii between them.
		int width = (int) (count > 0 ? (count * 4 - 2) * radius : 0) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: 3 dots at density 2 give radius 8 and a content span of (3*4-2)*8 = 80px. Half
		// the leftover width goes on the left, so the row is centred even when the parent grants
		// more than was measured.
		float left = (getWidth() - (count * 4 - 2) * radius) / 2;
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1, set by setSelectedIndex, leaves every dot in the normal
			// colour.
			paint.setColor(getResources().getColor(i == selectedIndex
					? R.color.indicator_dot_selected : R.color.indicator_dot_normal));
			canvas.drawCircle(left + radius + i * 4 * radius, cy, radius, paint);
		}
	}
}
