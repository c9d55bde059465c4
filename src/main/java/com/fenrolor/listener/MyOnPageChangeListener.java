/*
 * Keeps either a TabHost or an Indicator2 in step with a ViewPager by passing each selected page
 * index on to it. Each constructor sets only one of the two fields, so onPageSelected null-checks
 * both and updates whichever was given; scroll callbacks do nothing.
 */
package com.fenrolor.listener;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.drasalin.customview.Indicator2;

/**
 * ViewPager滑动切换事件监听器
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
	private TabHost tabHost;
	private Indicator2 indicator;

	public MyOnPageChangeListener(TabHost tabHost) {
		this.tabHost = tabHost;
	}

	public MyOnPageChangeListener(Indicator2 indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onPageScrollStateChanged(int value) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// 页面切换后同步TabHost和指示器
	@Override
	public void onPageSelected(int position) {
		if (tabHost != null) {
			tabHost.setCurrentTab(position);
		}
		if (indicator != null) {
			indicator.setCurrentIndex(position);
		}
	}
}
