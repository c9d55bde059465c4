/*
 * Test helper for the order-pool tests: it builds a logged-in driver account in Shanghai on the
 * shared stub server. The constructor writes the account record into the server's store and copies
 * it into the app's stored login. fix sets the next location fix through system properties, and
 * post adds a shipper's order through the server's postOrder operation. ids and row read what a
 * pool list fragment shows, counting only its order items.
 */
package com.fenrolor.guaguahuode;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.fragment.Near2NewestOrderFragment;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.Store;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A driver of the order-pool tests: an account in Shanghai on the server stand-in, logged in on the app; the shipper who posts orders. */
class OrderPoolDriver {
	/**
	 * The one shared stub server, also used by the tests and the other drivers.
	 */
	static final StubServer SERVER = TestServer.get();

	/**
	 * Id the store assigned to this account, read back by tests to check who an order was given
	 * to.
	 */
	final String uid;

	OrderPoolDriver(Context context) {
		JSONObject record = new JSONObject();
		// The store's lock is held while an id is taken and the record added, so code that also
		// locks the store never sees the id without its user.
		synchronized (SERVER.store) {
			uid = SERVER.store.nextId();
			Store.put(record, "uid", uid);
			// The number is built from the uid, so uid "7" gives 13510000007; a uid that is not
			// numeric would throw here.
			Store.put(record, "mobile", "135" + (10000000 + Integer.parseInt(uid)));
			Store.put(record, "name", "李师傅");
			// Authentication 1 and Shanghai's city code 310100 are written to the record and
			// carried into the app's login below.
			Store.put(record, "authentication", 1);
			Store.put(record, "cityCode", 310100);
			Store.put(record, "city", "上海市");
			SERVER.store.users.put(uid, record);
		}
		// After the stored login is cleared and read, the record is parsed as UserInfo and merged
		// in, and the result is saved back through setLoginUserInfo.
		SharePreferencesUtils.clearLoginUserInfo(context);
		SharePreferencesUtils.getLoginUserInfo(context);
		SharePreferencesUtils.updateLoginUserInfo((UserInfo) JsonParser.parseObject(record, UserInfo.class.getName()));
		SharePreferencesUtils.setLoginUserInfo(context, SharePreferencesUtils.getLoginUserInfo(context));
	}

	/** The device's next location fix. */
	static void fix(double latitude, double longitude) {
		// These are JVM-wide system properties, so they stay set for later tests until fix is
		// called again.
		System.setProperty("location.latitude", String.valueOf(latitude));
		System.setProperty("location.longitude", String.valueOf(longitude));
	}

	/** The shipper posts an order starting at the position; places: addresses joined by "|". Returns its id. */
	static String post(double latitude, double longitude, int cityCode, String places) throws StubServer.Refusal {
		Map<String, String> order = new HashMap<String, String>();
		order.put("places", places);
		order.put("latitude", String.valueOf(latitude));
		order.put("longitude", String.valueOf(longitude));
		order.put("cityCode", String.valueOf(cityCode));
		// Freight, weight, mileage, goods type and memo are fixed, so every posted order shows
		// 200.00 freight.
		order.put("totalFreight", "200.00");
		order.put("totalProductWeight", "3.0");
		order.put("totalMileage", "12.5");
		order.put("goodsTypes", "日用百货");
		order.put("memo", "测试运单");
		// The id is read from the operation's result; optString gives "" if the result has none.
		return ((JSONObject) SERVER.operate("postOrder", order)).optString("wayBillOrderId");
	}

	/** The orders a list fragment shows, in order. */
	static List<String> ids(Near2NewestOrderFragment fragment) {
		List<String> ids = new ArrayList<String>();
		// An empty list is returned while the fragment, its list or its adapter is still missing,
		// so Wait.until may poll this before the page loads.
		if (fragment == null || fragment.listView == null || fragment.listView.getAdapter() == null) {
			return ids;
		}
		ListAdapter adapter = fragment.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Only BasicYunDanInfo items count as orders; other items are skipped.
			if (adapter.getItem(i) instanceof BasicYunDanInfo) {
				ids.add(((BasicYunDanInfo) adapter.getItem(i)).getWayBillOrderId());
			}
		}
		return ids;
	}

	/** The row view of the fragment's n-th order. */
	static View row(Near2NewestOrderFragment fragment, int n) {
		ListAdapter adapter = fragment.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// n is counted down only on order items because && short-circuits; with n = 1 the
			// first order compares 1 and the second compares 0, and that second order's view is
			// returned.
			if (adapter.getItem(i) instanceof BasicYunDanInfo && n-- == 0) {
				return adapter.getView(i, null, fragment.listView);
			}
		}
		// A request for more orders than the list holds fails the test.
		throw new AssertionError("no such row");
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
