package com.drasalin.customview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows one of several drawables by state: pressed, normal, disabled and
 * selected, indexed like SelectorTextView's colors.
 */
public class SelectorImageView extends ImageView {
	private static final int DRAWABLE_PRESSED = 0;
	private static final int DRAWABLE_NORMAL = 1;
	private static final int DRAWABLE_DISABLED = 2;
	private static final int DRAWABLE_SELECTED = 3;

	public SelectorImageView(Context context) {
		super(context);
	}

	public SelectorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectorImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Drawable ids indexed by the DRAWABLE_* constants; a 2-entry array gives pressed and normal
	 * only. Arrays of other lengths are ignored and the current image stays.
	 */
	public void setSelectorDrawables(int[] drawableIds) {
		if (drawableIds == null || (drawableIds.length != 2 && drawableIds.length != 4)) {
			return;
		}
		StateListDrawable selector = new StateListDrawable();
		// The first matching state wins, in the same order SelectorTextView picks its fill.
		if (drawableIds.length == 4) {
			// A negative state matches when that state is absent, here when the view is not
			// enabled.
			selector.addState(new int[] { -android.R.attr.state_enabled },
					getResources().getDrawable(drawableIds[DRAWABLE_DISABLED]));
			// With 4 ids, a disabled view shows the disabled image even when pressed or selected.
			selector.addState(new int[] { android.R.attr.state_selected },
					getResources().getDrawable(drawableIds[DRAWABLE_SELECTED]));
		}
		selector.addState(new int[] { android.R.attr.state_pressed },
				getResources().getDrawable(drawableIds[DRAWABLE_PRESSED]));
		// An empty state set matches any state, so the normal image has to be added last.
		selector.addState(new int[] {}, getResources().getDrawable(drawableIds[DRAWABLE_NORMAL]));
		setImageDrawable(selector);
	}
}
