/*
 * Robolectric tests of the order detail screen reached from the order pool. OrderPoolDriver sets
 * up a logged-in account and the device's location fix, and its post adds shipper orders on the
 * stub server. Tab1Activity lists the pool in near and newest lists, Tab2Activity lists the
 * driver's waiting orders, and details builds the detail screen and waits for its data. The tests
 * check a grab, a second grab of the same order refused on an older screen, and the map with the
 * order's places and the driver's location.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OrderPoolDriver.ids;
import static com.fenrolor.guaguahuode.OrderPoolDriver.post;
import static com.fenrolor.guaguahuode.OrderPoolDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.testsupport.Wait;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Near2NewestOrderDetailsActivityTest {
	@BeforeClass
	public static void startServer() {
		// Here the shared stub server is started in @BeforeClass, once before this class's tests
		// run.
		com.fenrolor.stubserver.TestServer.get();
	}

	private static Near2NewestOrderDetailsActivity details(Intent intent) {
		final Near2NewestOrderDetailsActivity activity = Robolectric
				.buildActivity(Near2NewestOrderDetailsActivity.class, intent).setup().get();
		// The screen loads the order asynchronously, so callers get it only after details is set.
		Wait.until("the order's details", () -> activity.details != null);
		return activity;
	}

	@Test
	public void grabbingTakesTheOrderOffBothListsAndATakenOrderIsRefused() throws Exception {
		OrderPoolDriver driver = new OrderPoolDriver(RuntimeEnvironment.getApplication());
		// The fix and the order share one position, so the new order ranks first in the near list.
		OrderPoolDriver.fix(29.6, 91.1);
		final String id = post(29.6, 91.1, 310100, "拉萨装货点|第一站|第二站");
		final Tab1Activity tab = Robolectric.buildActivity(Tab1Activity.class).setup().get();
		final Tab2Activity myOrders = Robolectric.buildActivity(Tab2Activity.class).setup().get();
		// The wait also covers the waiting list's progress bar, so its later check starts from a
		// finished load.
		Wait.until("both lists", () -> ids(tab.nearFragment).contains(id) && ids(tab.newestFragment).contains(id)
				&& myOrders.waitFragment.progressBar.getVisibility() == View.GONE);
		assertEquals(id, ids(tab.nearFragment).get(0));

		row(tab.nearFragment, 0).findViewById(R.id.aL).performClick();
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(Near2NewestOrderDetailsActivity.class.getName(), open.getComponent().getClassName());
		Near2NewestOrderDetailsActivity activity = details(open);
		// A second screen built from the same intent stays open through the grab and is used later
		// for the refusal.
		Near2NewestOrderDetailsActivity late = details(open);
		ListView places = (ListView) activity.findViewById(R.id.bo);
		// The three "|"-joined places become three rows with the last stop third, and the driver's
		// fixed 200.00 freight shows as "200元".
		assertEquals(3, places.getAdapter().getCount());
		assertEquals("第二站", places.getAdapter().getItem(2));
		assertEquals("200元", ((TextView) activity.findViewById(R.id.db)).getText().toString());

		// A successful grab closes the screen and shows the success toast.
		activity.findViewById(R.id.aK).performClick();
		Wait.until("the grab", () -> activity.isFinishing());
		assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
		// Both pool lists have dropped the order as soon as the screen finishes, with no further
		// wait.
		assertFalse(ids(tab.nearFragment).contains(id));
		assertFalse(ids(tab.newestFragment).contains(id));
		Wait.until("the open waiting list", () -> MyOrdersDriver.ids(myOrders.waitFragment).contains(id));
		// On the server the order is now waiting and assigned to this driver.
		JSONObject order = MyOrdersDriver.order(id);
		assertEquals("waiting", order.optString("_state"));
		assertEquals(driver.uid, order.optString("_driver"));

		// the same order on a screen opened before the grab
		late.findViewById(R.id.aK).performClick();
		// The older screen gets the already-taken refusal and stays open.
		Wait.until("the refusal", () -> "手慢了，该运单已被抢".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(late.isFinishing());
	}

	@Test
	public void theMapShowsTheOrdersPlacesAndTheDriver() throws Exception {
		new OrderPoolDriver(RuntimeEnvironment.getApplication());
		OrderPoolDriver.fix(22.54, 114.06);
		BasicYunDanInfo info = new BasicYunDanInfo();
		// The intent carries only the order id; the screen loads everything else from the server.
		info.setWayBillOrderId(post(22.54, 114.06, 440300, "深圳北站|福田口岸"));
		Near2NewestOrderDetailsActivity activity = details(
				new Intent().putExtra(BasicYunDanInfo.class.getName(), info));
		activity.findViewById(R.id.aP).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), open.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<PlaceInfo> sent = (ArrayList<PlaceInfo>) open.getSerializableExtra("places");
		assertEquals("福田口岸", sent.get(1).getAddress());

		MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class, open).setup().get();
		final BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map_view)).getMap();
		List<String> shown = new ArrayList<String>();
		// Every overlay is read as TextOptions, and their texts must follow the order of the
		// places.
		for (OverlayOptions overlay : baiduMap.getOverlays()) {
			shown.add(((TextOptions) overlay).getText());
		}
		assertEquals("[深圳北站, 福田口岸]", shown.toString());
		// The driver's location reaches the map asynchronously; its latitude must equal the fix
		// set above.
		Wait.until("the driver's fix", () -> baiduMap.getLocationData() != null);
		assertEquals(22.54, baiduMap.getLocationData().latitude, 1e-9);
		assertTrue(baiduMap.isMyLocationEnabled());
	}
}
