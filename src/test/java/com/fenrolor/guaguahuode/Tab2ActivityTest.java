/*
 * Tests the driver's own orders screen across its waiting, in-transport and received lists, using
 * orders set up on the test server by MyOrdersDriver. Each test builds Tab2Activity fresh and
 * waits until the target order appears in the relevant fragment. It then clicks views on that row
 * and checks the started intents, the toasts and the order's server state, read back through
 * order(id). Some tests change the server state with Store.put before the screen opens, so the
 * screen loads the prepared state.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.MyOrdersDriver.ids;
import static com.fenrolor.guaguahuode.MyOrdersDriver.order;
import static com.fenrolor.guaguahuode.MyOrdersDriver.position;
import static com.fenrolor.guaguahuode.MyOrdersDriver.row;
import static com.fenrolor.guaguahuode.MyOrdersDriver.text;
import static com.fenrolor.guaguahuode.MyOrdersDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;
import com.fenrolor.bean.T2WaitDetailsInfo;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.stubserver.Store;
import com.fenrolor.testsupport.Wait;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Tab2ActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	/**
	 * setup runs the activity through create, start and resume, so each call gives a new, visible
	 * instance.
	 */
	private static Tab2Activity tab2() {
		return Robolectric.buildActivity(Tab2Activity.class).setup().get();
	}

	@Test
	public void waitingOrderOpensItsMapCallAndDetailsAndDeparts() throws Exception {
		// grabbed returns the new order's id. The tests use it to find the order's row and to read
		// its server state.
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).grabbed(-2, "320.00");
		final Tab2Activity tab = tab2();
		Wait.until("the waiting list", () -> ids(tab.waitFragment).contains(id));
		// row finds the view bound to this order's id, so the assertions don't depend on where the
		// order sits in the list.
		View row = row(tab.waitFragment, id);
		assertEquals("上海市静安区南京西路1266号", text(row, R.id.cn));
		assertEquals("6.5立方米", text(row, R.id.do_));
		assertEquals("王经理", text(row, R.id.dn));

		row.findViewById(R.id.aP).performClick();
		Intent map = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		// The map receives the order's places as a serializable list of three entries.
		assertEquals(3, ((List<?>) map.getSerializableExtra("places")).size());
		row.findViewById(R.id.aS).performClick();
		// The call view starts a dial intent with the contact's tel: URI.
		assertEquals("tel:13800138001", shadowOf(tab).getNextStartedActivity().getDataString());
		row.performClick();
		Intent open = shadowOf(tab).getNextStartedActivity();
		// The row passes a T2WaitDetailsInfo under the T2WaitInfo key, so the details screen
		// receives the subclass.
		assertTrue(open.getSerializableExtra(T2WaitInfo.class.getName()) instanceof T2WaitDetailsInfo);
		T2WaitDetailsActivity details = Robolectric.buildActivity(T2WaitDetailsActivity.class, open).setup().get();
		// The price shows as 320 without decimals, although the order was made with 320.00.
		assertEquals("320元", ((TextView) details.findViewById(R.id.db)).getText().toString());
		assertEquals("日用百货", ((TextView) details.findViewById(R.id.dc)).getText().toString());
		ListView places = (ListView) details.findViewById(R.id.bo);
		assertEquals("上海市黄浦区人民广场", places.getAdapter().getItem(0));
		// The details list holds two places, and its items are plain strings.
		assertEquals(2, places.getAdapter().getCount());

		row.findViewById(R.id.aK).performClick();
		// Departing is asynchronous. First comes the success toast, then the order leaves the
		// waiting list and the transporting list shows departure text.
		Wait.until("the departure", () -> "发车成功".equals(ShadowToast.getTextOfLatestToast()));
		Wait.until("the order in transport", () -> texts(tab.transportingFragment).contains("发车")
				&& !ids(tab.waitFragment).contains(id));
		// After the departure the tab host has moved to tab 1, and the server holds the order as
		// transporting.
		assertEquals(1, ((TabHost) tab.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals("transporting", order(id).optString("_state"));
	}

	@Test
	public void departingIsRefusedWhileAnotherOrderIsInTransport() throws Exception {
		MyOrdersDriver driver = new MyOrdersDriver(RuntimeEnvironment.getApplication());
		String first = driver.grabbed(-3, "100.00");
		// Another order of the same driver is put in transport on the server, so departing with
		// the second one is refused.
		Store.put(order(first), "_state", "transporting");
		final String id = driver.grabbed(-2, "120.00");
		final Tab2Activity tab = tab2();
		Wait.until("the waiting list", () -> ids(tab.waitFragment).contains(id));

		final View depart = row(tab.waitFragment, id).findViewById(R.id.aK);
		depart.performClick();
		// The depart view disables itself while the request runs and is enabled again when the
		// refusal comes back. Its re-enabling is the point the test waits for.
		assertFalse(depart.isEnabled());
		Wait.until("the refusal", () -> depart.isEnabled());
		assertEquals("您有运单正在运输中，送达后才能再发车", ShadowToast.getTextOfLatestToast());
		// The refused order stays waiting, and the tab host stays on tab 0.
		assertEquals("waiting", order(id).optString("_state"));
		assertEquals(0, ((TabHost) tab.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void lateExitAsksAReasonAndGivesTheOrderBack() throws Exception {
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).grabbed(-2, "150.00");
		final Tab2Activity tab = tab2();
		Wait.until("the waiting list", () -> ids(tab.waitFragment).contains(id));

		// This view opens a popup whose confirm view stays disabled until the reason field has
		// text.
		row(tab.waitFragment, id).findViewById(R.id.cJ).performClick();
		View popup = MyOrdersDriver.topWindow();
		TextView confirm = (TextView) popup.findViewById(R.id.tv_confirm);
		assertFalse("no reason yet", confirm.isEnabled());
		((EditText) popup.findViewById(R.id.et_reason)).setText("车辆故障");
		assertTrue(confirm.isEnabled());
		// Confirming gives the order back to the pool: its state becomes open and the _driver key
		// is removed.
		confirm.performClick();

		Wait.until("the order leaves the list", () -> !ids(tab.waitFragment).contains(id));
		JSONObject order = order(id);
		assertEquals("open", order.optString("_state"));
		assertFalse(order.has("_driver"));
	}

	@Test
	public void orderInTransportShowsItsStopsAndOpensItsDetailsAndMap() throws Exception {
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).grabbed(-2, "280.00");
		// The order is put in transport with a known departure time before confirmStop is run on
		// the server. The screen then loads a transport whose first stop is received.
		Store.put(order(id), "_state", "transporting");
		Store.put(order(id), "departureDate", "2025-06-02 09:05:00");
		MyOrdersDriver.operate("confirmStop", id);
		final Tab2Activity tab = tab2();
		// The departure time is shown reformatted in the screen's own date style, and the wait
		// matches that text.
		Wait.until("the order in transport", () -> texts(tab.transportingFragment).contains("于2025年06月02日 09:05 发车"));
		String shown = texts(tab.transportingFragment);
		// shown is passed as the message, so a failing check prints everything the fragment
		// displayed.
		assertTrue(shown, shown.contains("上海市黄浦区人民广场\n"));
		assertTrue(shown, shown.contains("上海市静安区南京西路1266号\n"));
		assertTrue(shown, shown.contains("约18km\n"));
		assertTrue(shown, shown.contains("280.00元\n"));

		// the stops after loading: the first is received; a row's arrow unfolds its receiver
		ListView list = tab.transportingFragment.listView;
		// Adapter positions include the header views, so the first stop row sits at the header
		// count.
		int first = list.getHeaderViewsCount();
		View received = list.getAdapter().getView(first, null, list);
		View next = list.getAdapter().getView(first + 1, null, list);
		assertEquals(View.VISIBLE, received.findViewById(R.id.at).getVisibility());
		// The received marker is visible on the first stop. On the next stop it is INVISIBLE
		// rather than GONE.
		assertEquals(View.INVISIBLE, next.findViewById(R.id.at).getVisibility());
		assertEquals(View.GONE, next.findViewById(R.id.aJ).getVisibility());
		// Clicking the arrow turns the receiver block from GONE to VISIBLE. The block shows the
		// receiver's name, and its call view dials that receiver.
		next.findViewById(R.id.aR).performClick();
		assertEquals(View.VISIBLE, next.findViewById(R.id.aJ).getVisibility());
		assertEquals("刘女士", text(next, R.id.df));
		next.findViewById(R.id.aS).performClick();
		assertEquals("tel:13900008012", shadowOf(tab).getNextStartedActivity().getDataString());

		// Clicking the first stop starts T2TransportingDetailsActivity with a
		// T2TransportingDetailsInfo for this order.
		list.performItemClick(received, first, 0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(T2TransportingDetailsActivity.class.getName(), open.getComponent().getClassName());
		T2TransportingDetailsInfo info = (T2TransportingDetailsInfo) open.getSerializableExtra(T2TransportingDetailsInfo.class.getName());
		assertEquals(id, info.getWayBillOrderId());
		T2TransportingDetailsActivity details = Robolectric.buildActivity(T2TransportingDetailsActivity.class, open).setup().get();
		assertEquals("上海市静安区南京西路1266号", details.placeNameView.getText().toString());
		assertEquals("于2025年06月02日 09:05 发车", details.dateView.getText().toString());
		// After headers and footers are subtracted, two place rows remain, while the map opened
		// from the details again gets three places.
		assertEquals(2, details.listView.getAdapter().getCount() - details.listView.getHeaderViewsCount()
				- details.listView.getFooterViewsCount());
		details.findViewById(R.id.au).performClick();
		Intent map = shadowOf(details).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(3, ((List<?>) map.getSerializableExtra("places")).size());
	}

	@Test
	public void deliveredOrderShowsUnderReceivedAndItsDetailsLoad() throws Exception {
		final String id = new MyOrdersDriver(RuntimeEnvironment.getApplication()).delivered("410.00");
		final Tab2Activity tab = tab2();
		((ViewPager) tab.findViewById(R.id.dN)).setCurrentItem(2);
		Wait.until("the received list", () -> ids(tab.completeFragment).contains(id));
		View row = row(tab.completeFragment, id);
		// The received row shows the price without decimals, so 410.00 becomes 410.
		assertEquals("410", text(row, R.id.db));
		assertEquals("轻拿轻放", text(row, R.id.dh));

		// position gives this order's adapter position, so the item click matches the row view
		// passed with it.
		tab.completeFragment.listView.performItemClick(row, position(tab.completeFragment, id), 0);
		Intent open = shadowOf(tab).getNextStartedActivity();
		assertEquals(id, ((T2CompleteInfo) open.getSerializableExtra(T2CompleteInfo.class.getName())).getWayBillOrderId());
		final T2CompleteDetailsActivity details = Robolectric.buildActivity(T2CompleteDetailsActivity.class, open).setup().get();
		// The details screen loads its data by request, and its details field becomes non-null
		// when the data arrives.
		Wait.until("the details", () -> details.details != null);
		assertEquals("410元", details.priceView.getText().toString());
		assertTrue(details.dateView.getText().toString().endsWith("全部确认收货"));
		// The details list holds three items, and item 2 is a place string.
		assertEquals(3, details.listView.getAdapter().getCount());
		assertEquals("上海市徐汇区漕溪北路", details.listView.getAdapter().getItem(2));
	}
}
