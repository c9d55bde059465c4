package com.drasalin.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

/**
 * Underline under the tabs of a TabHost whose pages are a ViewPager. It is the pager's page
 * listener: the line follows the pager's scrolling, a selected page selects its tab, and a tab
 * change moves the pager to the same index.
 */
public class BasicTabIndictor extends View implements ViewPager.OnPageChangeListener {
	private Paint paint;
	private ViewPager viewPager;
	private TabHost tabHost;
	private OnPageSelected onPageSelected;
	private int position;
	private float positionOffset;

	public BasicTabIndictor(Context context) {
		super(context);
		initView();
	}

	public BasicTabIndictor(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// The pager keeps a single listener of this kind, so this replaces any earlier one.
		viewPager.setOnPageChangeListener(this);
		// Starts on the pager's page so the line is right before any scrolling.
		position = viewPager.getCurrentItem();
		invalidate();
	}

	public void setTabHost(final TabHost tabHost) {
		this.tabHost = tabHost;
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab order is page order; setting the same page again is a no-op in the pager.
				if (viewPager != null) {
					viewPager.setCurrentItem(tabHost.getCurrentTab());
				}
			}
		});
	}

	public void setOnPageSelected(OnPageSelected onPageSelected) {
		this.onPageSelected = onPageSelected;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the left one of the two pages shown; the offset is how far it has scrolled,
		// from 0 to 1.
		this.position = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		if (tabHost != null) {
			// Selecting the tab calls the tab listener, which sets the pager to the page it is
			// already on.
			tabHost.setCurrentTab(position);
		}
		if (onPageSelected != null) {
			onPageSelected.onPageSelected(position);
		}
		this.position = position;
		// The offset is reset so the line snaps under the selected tab.
		this.positionOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no pages there is nothing to draw, and the width division below would be by zero.
		if (viewPager == null || viewPager.getAdapter() == null
				|| viewPager.getAdapter().getCount() == 0) {
			return;
		}
		// One tab's width of line, moved along with the pages' scroll offset.
		float tabWidth = (float) getWidth() / viewPager.getAdapter().getCount();
		// e.g. width 300 with 3 pages: tabWidth 100; page 1 scrolled halfway gives left 150.
		float left = (position + positionOffset) * tabWidth;
		canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
	}

	/**
	 * Told the index of each page the pager or a tab selects.
	 */
	public interface OnPageSelected {
		void onPageSelected(int index);
	}
}
