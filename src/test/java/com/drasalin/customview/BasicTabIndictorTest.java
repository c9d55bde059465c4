/*
 * Checks that Tab2Activity keeps its TabHost and ViewPager in step in both directions, and that
 * choosing a page resets that page's list to page 1. The fragment for pager item 1 is found by the
 * tag that FragmentPagerAdapter gives it.
 */
package com.drasalin.customview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.Tab2Activity;
import com.fenrolor.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasicTabIndictorTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	@Test
	public void tabsAndPagesFollowEachOtherAndTheSelectedPageReloads() {
		final Tab2Activity screen = Robolectric.buildActivity(Tab2Activity.class).setup().get();
		TabHost tabHost = (TabHost) screen.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) screen.findViewById(R.id.dN);

		// Choosing a tab must move the pager to the same item.
		tabHost.setCurrentTab(2);
		assertEquals(2, pager.getCurrentItem());

		// A page chosen in the pager selects its tab and tells the screen, which reloads that
		// page's list from page 1.
		Wait.until("the transporting page", () -> transporting(screen) != null);
		// Starting from page 3 makes the reset visible: after the page is chosen, it must read 1.
		transporting(screen).pageIndex = 3;
		pager.setCurrentItem(1);
		assertEquals(1, tabHost.getCurrentTab());
		assertEquals(1, transporting(screen).pageIndex);
	}

	private static MyListViewFragment transporting(Tab2Activity screen) {
		// FragmentPagerAdapter tags each page as "android:switcher:" plus the pager id and the
		// item position.
		return (MyListViewFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.dN + ":1");
	}
}
