package com.fenrolor.guaguahuode;

import android.content.Context;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A driver of the wallet tests on the server stand-in: registered, logged in, paid by merchants. */
class WalletDriver {
	static final StubServer SERVER = TestServer.get();
	/**
	 * The seed comes from the clock, times 10, so separate runs begin at different numbers. For
	 * example, millis ending in 1234567 give 12345670, and the first mobile is 13612345671.
	 */
	private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

	/**
	 * "136" plus eight zero-padded digits makes an 11-digit number that is unique within the JVM.
	 */
	final String mobile = String.format("136%08d", NEXT.incrementAndGet() % 100000000L);
	final String uid;

	/** Registers a new driver (code by SMS, as the register screen does) and logs him in on the app. */
	WalletDriver(Context context) {
		// Turns ButterKnife clicks back on in case an earlier test left them off.
		Wait.clicksEnabled();
		call("crashUser/registerCode", "mobile", mobile);
		// The registration code is read from the SMS that registerCode just stored, so the two
		// calls must run in this order.
		uid = call("crashUser/regSubmit", "mobile", mobile, "password", "123456", "vCode", code())
				.optJSONObject("data").optString("uid");
		// Drops any login an earlier test stored before storing this driver.
		SharePreferencesUtils.clearLoginUserInfo(context);
		UserDetail user = new UserDetail();
		user.setUserId(uid);
		user.setMobile(mobile);
		SharePreferencesUtils.setLoginUserInfo(context, user);
	}

	/** The last code sent to the driver's phone. */
	String code() {
		// Keeps only the first run of digits, so "code 4821, valid" gives "4821". Text with no
		// digit at all comes back unchanged.
		return SERVER.store.lastSms(mobile).replaceAll("\\D*(\\d+).*", "$1");
	}

	/** A merchant posts an order due within the hour, the driver grabs it, the merchant cancels it: returns the order id. */
	String compensated(String freight, String merchant) throws Exception {
		String id = grabbed(freight, merchant);
		Map<String, String> cancel = new HashMap<String, String>();
		cancel.put("wayBillOrderId", id);
		SERVER.operate("merchantCancel", cancel);
		return id;
	}

	/** The driver grabs an order, departs and delivers it (its freight is paid): returns the order id. */
	String delivered(String freight, String merchant) throws Exception {
		String id = grabbed(freight, merchant);
		call("wayBillOrder/getGrabsingle", "wayOrderId", id);
		Map<String, String> stop = new HashMap<String, String>();
		stop.put("wayBillOrderId", id);
		SERVER.operate("confirmStop", stop);
		return id;
	}

	private String grabbed(String freight, String merchant) throws Exception {
		Map<String, String> order = new HashMap<String, String>();
		// Due in 30 minutes (1,800,000 ms), which is within the hour.
		order.put("scheduledDate", com.fenrolor.stubserver.Store.format(new java.util.Date(System.currentTimeMillis() + 1800000L)));
		order.put("merchantName", merchant);
		order.put("places", "上海市静安区南京西路1266号|上海市黄浦区人民广场");
		order.put("latitude", "31.2286");
		order.put("longitude", "121.4481");
		order.put("totalFreight", freight);
		order.put("totalProductWeight", "2.0");
		order.put("totalMileage", "9.0");
		order.put("cityCode", "310100");
		String id = ((JSONObject) SERVER.operate("postOrder", order)).optString("wayBillOrderId");
		// The order is grabbed by this driver, so a cancellation or delivery affects his wallet.
		call("wayBillOrder/getGrabWayOrder", "uId", uid, "wayOrderId", id);
		return id;
	}

	/** Posts a form to an app endpoint of the stand-in; fails unless it answers respCode 0. */
	static JSONObject call(String path, String... keysAndValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Arguments come in key/value pairs. An odd count throws
			// ArrayIndexOutOfBoundsException, which the catch below wraps.
			for (int i = 0; i < keysAndValues.length; i += 2) {
				form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
						.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + "/" + path).openConnection();
			// setDoOutput makes the request a POST carrying the form.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			// A missing respCode reads as 0 and counts as success.
			if (answer.optInt("respCode") != 0) {
				throw new IllegalStateException(path + ": " + answer.optString("respMsg"));
			}
			return answer;
		} catch (Exception e) {
			// This also wraps the refusal thrown above, so the message always starts with the
			// path.
			throw new IllegalStateException(path, e);
		}
	}
}
