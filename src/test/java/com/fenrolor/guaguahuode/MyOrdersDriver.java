package com.fenrolor.guaguahuode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.stubserver.Store;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A driver of the my-orders tests: an account on the server stand-in, logged in on the app, with the orders he grabbed. */
class MyOrdersDriver {
	static final StubServer SERVER = TestServer.get();

	final String uid;

	MyOrdersDriver(Context context) {
		Wait.clicksEnabled();
		JSONObject user = new JSONObject();
		// The next id and the user record are taken under one lock on the store, so no other
		// writer can claim the id in between.
		synchronized (SERVER.store) {
			uid = SERVER.store.nextId();
			Store.put(user, "uid", uid);
			// The mobile comes from the uid: uid "42" gives "137" + 10000042 = "13710000042". The
			// uid must parse as an int.
			Store.put(user, "mobile", "137" + (10000000 + Integer.parseInt(uid)));
			SERVER.store.users.put(uid, user);
		}
		// Clearing first means the login holds only this uid and mobile, with nothing left over
		// from an earlier test.
		SharePreferencesUtils.clearLoginUserInfo(context);
		UserDetail detail = new UserDetail();
		detail.setUserId(uid);
		detail.setMobile(user.optString("mobile"));
		SharePreferencesUtils.setLoginUserInfo(context, detail);
	}

	/** A shipper posts an order (loading place and two stops) scheduled hours from now, and this driver has grabbed it. */
	String grabbed(double hours, String freight) throws StubServer.Refusal {
		Map<String, String> post = new HashMap<String, String>();
		// Hours may be negative or fractional: -2 schedules two hours ago, 0.5 gives 1800000 ms.
		// The cast to long truncates.
		post.put("scheduledDate", Store.format(new Date(System.currentTimeMillis() + (long) (hours * 3600000))));
		post.put("merchantName", "上海顺达商贸有限公司");
		post.put("adminName", "王经理");
		post.put("mobile", "13800138001");
		// Three places, the loading place and two stops, joined by "|". Member names and mobiles
		// follow in the same order.
		post.put("places", "上海市静安区南京西路1266号|上海市黄浦区人民广场|上海市徐汇区漕溪北路");
		post.put("memberNames", "王经理|陈先生|刘女士");
		post.put("memberMobiles", "13800138001|13900008011|13900008012");
		post.put("latitude", "31.2286");
		post.put("longitude", "121.4481");
		post.put("cityCode", "310100");
		post.put("totalFreight", freight);
		post.put("totalProductWeight", "6.5");
		post.put("totalMileage", "18.0");
		post.put("goodsTypes", "日用百货");
		post.put("memo", "轻拿轻放");
		// The cast expects postOrder to return the order as a JSONObject.
		String id = ((JSONObject) SERVER.operate("postOrder", post)).optString("wayBillOrderId");
		synchronized (SERVER.store) {
			// The grab is written straight into the store's underscore fields rather than made
			// through the app.
			Store.put(order(id), "_state", "waiting");
			Store.put(order(id), "_driver", uid);
		}
		return id;
	}

	/** An order of this driver has departed and every stop confirmed it: its freight is in the wallet. */
	String delivered(String freight) throws StubServer.Refusal {
		// Scheduled two hours in the past, then set to transporting below.
		String id = grabbed(-2, freight);
		synchronized (SERVER.store) {
			Store.put(order(id), "_state", "transporting");
		}
		// One confirmStop for each of the two stops that grabbed posts.
		operate("confirmStop", id);
		operate("confirmStop", id);
		return id;
	}

	static Object operate(String call, String id) throws StubServer.Refusal {
		return SERVER.operate(call, Collections.singletonMap("wayBillOrderId", id));
	}

	/** The server's record of the order. */
	static JSONObject order(String id) {
		synchronized (SERVER.store) {
			for (JSONObject order : SERVER.store.orders) {
				if (id.equals(order.optString("wayBillOrderId"))) {
					return order;
				}
			}
		}
		// A missing order fails the test here rather than returning null.
		throw new AssertionError("no order " + id);
	}

	/** The ids of the orders a list page shows, in order. */
	static List<String> ids(MyListViewFragment fragment) {
		List<String> ids = new ArrayList<String>();
		// An empty list while the fragment, list or adapter is not ready, so Wait.until can poll
		// this without a null check.
		if (fragment == null || fragment.listView == null || fragment.listView.getAdapter() == null) {
			return ids;
		}
		ListAdapter adapter = fragment.listView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Items of other types, such as headers, are skipped.
			if (item instanceof T2WaitInfo) {
				ids.add(((T2WaitInfo) item).getWayBillOrderId());
			} else if (item instanceof T2CompleteInfo) {
				ids.add(((T2CompleteInfo) item).getWayBillOrderId());
			}
		}
		return ids;
	}

	/** The list position of the order's row. */
	static int position(MyListViewFragment fragment, String id) {
		// If the order is not listed, indexOf gives -1 and the result is a header position.
		// Callers must first wait until the id is listed.
		return fragment.listView.getHeaderViewsCount() + ids(fragment).indexOf(id);
	}

	/** The row view of the order. */
	static View row(MyListViewFragment fragment, String id) {
		return fragment.listView.getAdapter().getView(position(fragment, id), null, fragment.listView);
	}

	/** The window shown last (a popup). */
	static View topWindow() {
		ArrayList<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Expects at least one window; with none this throws IndexOutOfBoundsException.
		return views.get(views.size() - 1);
	}

	/** The texts a list page shows (its visible rows, headers and footers), one per line. */
	static String texts(MyListViewFragment fragment) {
		StringBuilder texts = new StringBuilder();
		ListAdapter adapter = fragment.listView.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts(adapter.getView(i, null, fragment.listView), texts);
		}
		return texts.toString();
	}

	private static void texts(View view, StringBuilder texts) {
		// Hidden views and all their children add no text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
