/*
 * Robolectric test of MainActivity's tab host and its double-back exit. Tags tag0 to tag2 each
 * carry a title in the du indicator view and an intent for Tab1Activity, Tab2Activity or
 * Tab3Activity, and tag0 is current at start. A first back press shows a hint toast. A second
 * press after more than 1.5 s only hints again, and a press right after that finishes the
 * activity.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@BeforeClass
	public static void startServer() {
		com.fenrolor.stubserver.TestServer.get();
	}

	@Test
	public void hostsTheThreeTabsAndExitsOnASecondBack() throws InterruptedException {
		// OrderPoolDriver is built only for its effects before the activity starts; the instance
		// itself is not kept.
		new OrderPoolDriver(RuntimeEnvironment.getApplication());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost));
		String[] titles = { "首页", "已抢运单", "我的" };
		Class<?>[] screens = { Tab1Activity.class, Tab2Activity.class, Tab3Activity.class };
		for (int i = 0; i < 3; i++) {
			TabHost.TabSpec spec = tabs.getSpecByTag("tag" + i);
			assertEquals(titles[i], ((TextView) shadowOf(spec).getIndicatorAsView().findViewById(R.id.du)).getText().toString());
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("tag0", tabs.getCurrentTabSpec().getTag());

		activity.onBackPressed();
		assertEquals("请再按一次退出!", ShadowToast.getTextOfLatestToast());
		// a second press more than 1.5 s later only hints again
		Thread.sleep(1600);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
