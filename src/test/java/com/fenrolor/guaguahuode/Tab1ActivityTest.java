/*
 * Tests the order pool screen's two lists, nearby and newest, against orders posted to the test
 * server through OrderPoolDriver. The nearby test fixes the device location and posts orders at
 * known offsets, then checks distance labels, paging through the list footer and pull-to-refresh.
 * The newest test switches to the pager's second page and picks cities by handing back a result
 * from the city list. It also checks that a recreated activity still sends the city result to its
 * newest fragment.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OrderPoolDriver.ids;
import static com.fenrolor.guaguahuode.OrderPoolDriver.post;
import static com.fenrolor.guaguahuode.OrderPoolDriver.row;
import static com.fenrolor.guaguahuode.OrderPoolDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.fragment.Near2NewestOrderFragment;
import com.fenrolor.testsupport.Wait;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Tab1ActivityTest {
	@BeforeClass
	public static void startServer() {
		com.fenrolor.stubserver.TestServer.get();
	}

	@Test
	public void nearbyShowsTheNearestFirstPagesAndRefreshes() throws Exception {
		new OrderPoolDriver(RuntimeEnvironment.getApplication());
		// a spot of its own, with eleven orders 1.1 km apart going north
		final double lat = 43.5, lon = 87.6;
		OrderPoolDriver.fix(lat, lon);
		final List<String> posted = new ArrayList<String>();
		for (int i = 1; i <= 11; i++) {
			// Each 0.01 degree of latitude is about 1.11 km, so order i sits about i times 1.1 km
			// north. With ten per page, orders 1 to 10 fill page 1 and the eleventh comes on page
			// 2.
			posted.add(post(lat + i * 0.01, lon, 650100, "乌鲁木齐站" + i + "|卸货点" + i));
		}
		final Tab1Activity activity = Robolectric.buildActivity(Tab1Activity.class).setup().get();
		Wait.until("the nearby page", () -> ids(activity.nearFragment).size() == 10);
		final Near2NewestOrderFragment near = activity.nearFragment;
		assertEquals(posted.subList(0, 10), ids(near));
		// Row 0 is order 1 at 1.1 km, and row 9 is order 10 at 11.1 km, about 10 times 1.11.
		assertEquals("距你1.1km", text(row(near, 0), R.id.cP));
		assertEquals("距你11.1km", text(row(near, 9), R.id.cP));
		assertEquals("12.5km", text(row(near, 0), R.id.ct));
		assertTrue(text(row(near, 0), R.id.cE).startsWith("发布于"));

		// load more: the footer asks for page 2
		near.listView.findViewById(R.id.xlistview_footer_content).performClick();
		// Page 2 adds only the eleventh order, so it appears at index 10 after the first page's
		// rows.
		Wait.until("page 2", () -> ids(near).size() > 10);
		assertEquals(posted.get(10), ids(near).get(10));

		// a shipper posts right here; pulling the list down reloads page 1 with it on top
		final String here = post(lat, lon, 650100, "乌鲁木齐站|卸货点");
		// A 900-pixel pull from the top reloads page 1. The wait needs ten rows with the new order
		// first, since the refresh replaces both earlier pages with one.
		pull(near.listView, 0, 900);
		Wait.until("the refreshed page", () -> ids(near).size() == 10 && here.equals(ids(near).get(0)));
		// The new order was posted at the fixed location itself, hence 0 km.
		assertEquals("距你0km", text(row(near, 0), R.id.cP));
	}

	@Test
	public void newestFollowsTheChosenCity() {
		new OrderPoolDriver(RuntimeEnvironment.getApplication());
		OrderPoolDriver.fix(31.2304, 121.4737);
		ActivityController<Tab1Activity> screen = Robolectric.buildActivity(Tab1Activity.class).setup();
		final Tab1Activity activity = screen.get();
		((ViewPager) activity.findViewById(R.id.dN)).setCurrentItem(1);
		assertEquals(View.VISIBLE, activity.tvCity.getVisibility());
		Wait.until("the newest page", () -> ids(activity.newestFragment).size() > 0);
		// Before a city is chosen, the list is expected not to contain order 811, one of the
		// Hangzhou orders.
		assertTrue(!ids(activity.newestFragment).contains("811"));

		activity.tvCity.performClick();
		Intent cities = shadowOf(activity).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());
		// a city without orders shows the empty text, Hangzhou its two seed orders
		choose(activity, cities, "南京市", 320100);
		Wait.until("Nanjing's empty list", () -> activity.newestFragment.emptyText.isShown());
		assertEquals("暂无运单", activity.newestFragment.emptyText.getText().toString());
		choose(activity, cities, "杭州市", 330100);
		assertEquals("杭州市", activity.tvCity.getText().toString());
		// the newest first
		Wait.until("Hangzhou's orders", () -> ids(activity.newestFragment).size() == 2);
		// 811 comes before 810, so the newest order is listed first.
		assertEquals("811", ids(activity.newestFragment).get(0));
		assertEquals("810", ids(activity.newestFragment).get(1));

		// turned, the screen is made again from its saved state, and a city still reaches the newest list
		final Tab1Activity turned = screen.recreate().get();
		Wait.until("the newest page again", () -> ids(turned.newestFragment).size() > 0);
		turned.tvCity.performClick();
		choose(turned, shadowOf(turned).getNextStartedActivity(), "南京市", 320100);
		Wait.until("Nanjing's empty list again", () -> turned.newestFragment.emptyText.isShown());
	}

	/**
	 * Delivers an OpenArea with the given name and code as an OK result to the intent that started
	 * the city list.
	 */
	private static void choose(Tab1Activity activity, Intent cities, String name, int code) {
		OpenArea area = new OpenArea();
		area.setName(name);
		area.setCode(code);
		shadowOf(activity).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra(OpenArea.class.getName(), area));
	}

	/** A finger pulls the list down from y0 to y1. */
	private static void pull(View list, float y0, float y1) {
		// The three events share one down time t and are 50 ms apart at x 10, forming one down,
		// move and up gesture.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y0, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y1, 0));
	}
}
