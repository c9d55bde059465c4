package com.drasalin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drasalin.library.R;

/**
 * Row of tab labels (its child views) with a line drawn under the current one, which is also the
 * selected child.
 */
public class Indicator2 extends LinearLayout {
	private int currentIndex;
	private Paint paint;
	private int lineHeight;

	public Indicator2(Context context) {
		super(context);
		initView();
	}

	public Indicator2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// LinearLayout skips drawing itself unless told otherwise.
		setWillNotDraw(false);
		paint = new Paint();
		paint.setColor(getResources().getColor(R.color.indicator_line));
		// 2dp in pixels.
		lineHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	public void setCurrentIndex(int index) {
		currentIndex = index;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// The selected state lets each label's own selector follow the index.
			getChildAt(i).setSelected(i == index);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the line lies on top of them.
		super.dispatchDraw(canvas);
		// An index with no child, e.g. before the labels are added, draws no line.
		if (currentIndex >= 0 && currentIndex < getChildCount()) {
			View current = getChildAt(currentIndex);
			canvas.drawRect(current.getLeft(), getHeight() - lineHeight, current.getRight(),
					getHeight(), paint);
		}
	}
}
