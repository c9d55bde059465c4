/*
 * Moves a ViewPager to the TabHost's current tab index on each tab change; the index comes from
 * tabHost.getCurrentTab(), not from tabId.
 */
package com.fenrolor.listener;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

/**
 * 菜单切换事件监听器
 */
public class MyOnTabChangeListener implements TabHost.OnTabChangeListener {
	private ViewPager viewPager;
	private TabHost tabHost;

	public MyOnTabChangeListener(ViewPager viewPager, TabHost tabHost) {
		this.viewPager = viewPager;
		this.tabHost = tabHost;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Nothing happens if either view was passed as null.
		if (viewPager != null && tabHost != null)
			viewPager.setCurrentItem(tabHost.getCurrentTab());
	}
}
