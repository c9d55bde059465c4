package com.drasalin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of page dots. The dots are the child views given in the layout, one per page, each with a
 * selector drawable; the dot of the current page is the selected one.
 */
public class Indicator extends LinearLayout {

	public Indicator(Context context) {
		super(context);
	}

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSelectedIndex(int index) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			getChildAt(i).setSelected(i == index);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The first page is showing when the layout comes up.
		setSelectedIndex(0);
	}
}
