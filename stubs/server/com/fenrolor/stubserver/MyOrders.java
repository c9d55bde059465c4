/*
 * Server stand-in endpoints for the driver's own orders: waiting, transporting, completed, departing, cancelling, compensation (wayBillOrder/...); operator: the receiver confirms a stop.
 *
 * Orders are OrderPool's records in Store.orders; a grabbed order is "waiting" with its "_driver",
 * departing makes it "transporting" (one at a time: the list page shows the order in transport),
 * and once the receivers have confirmed every stop after the first (the loading place) it is
 * "complete" and its freight is credited to the driver's wallet (Wallet.addRecord, paymentFlg 0).
 * A confirmed stop gets orderSerial 2 (received) and orderStatus 0, the status the app marks as
 * received. Cancelling sends the order back to the pool: free with a reason once the scheduled
 * time is more than an hour past, otherwise against compensation of the order's freight, from the
 * wallet balance (paymentFlg 1) or by Alipay. Alipay is a billing service: a payment stays unpaid
 * until a test's own call to alipayPaid says it was paid.
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyOrders {
	/** Past its scheduled time by more than this, a waiting order may be given back for free. */
	static final long FREE_CANCEL_AFTER_MS = 60 * 60 * 1000;

	static void register(final StubServer server) {
		final Store store = server.store;

		// waiting to load: the driver's grabbed orders, the earliest scheduled first, paged
		server.endpoint("wayBillOrder/getOrderShipment", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				return Store.page(mine(store, call, "waiting", "scheduledDate", false), call);
			}
		});
		// departs with a waiting order
		server.endpoint("wayBillOrder/getGrabsingle", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = OrderPool.order(store, call.require("wayOrderId"));
				String uid = order.optString("_driver");
				if (!"waiting".equals(order.optString("_state")) || uid.isEmpty()) {
					throw new StubServer.Refusal("运单不在待装货状态");
				}
				for (JSONObject other : store.orders) {
					if (uid.equals(other.optString("_driver")) && "transporting".equals(other.optString("_state"))) {
						throw new StubServer.Refusal("您有运单正在运输中，送达后才能再发车");
					}
				}
				Store.put(order, "_state", "transporting");
				Store.put(order, "departureDate", Store.now());
				System.out.println("[server] order " + order.optString("wayBillOrderId") + " departed, driver " + uid);
				return null;
			}
		});
		// free cancel with a reason, once the scheduled time is more than an hour past
		server.endpoint("wayBillOrder/cancelOrder", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = waiting(store, call);
				String reason = call.require("reason");
				if (System.currentTimeMillis() - time(order.optString("scheduledDate")) <= FREE_CANCEL_AFTER_MS) {
					throw new StubServer.Refusal("未超过计划发车时间一小时，退单需支付赔偿金");
				}
				backToPool(order, "reason: " + reason);
				return null;
			}
		});
		// compensation from the wallet balance
		server.endpoint("wayBillOrder/cancelPayBalanceOrder", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = waiting(store, call);
				BigDecimal amount = compensation(order, call);
				String uid = order.optString("_driver");
				if (Wallet.balance(store, uid).compareTo(amount) < 0) {
					throw new StubServer.Refusal("钱包余额不足，请选择其他支付方式");
				}
				Wallet.addRecord(store, uid, 1, amount.toPlainString(), "merchantId", order.optString("merchantId"),
						"wayOrderId", order.optString("wayBillOrderId"), "merchantName", order.optString("merchantName"));
				backToPool(order, "compensation " + amount.toPlainString() + " paid from the balance");
				return null;
			}
		});
		// compensation by Alipay: the payment order the payment page is opened with
		server.endpoint("wayBillOrder/cancelAlipayOrder", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = waiting(store, call);
				BigDecimal amount = compensation(order, call);
				String id = order.optString("wayBillOrderId");
				String tradeNo = "PC" + id + "-" + store.nextId();
				Store.put(order, "_alipayTradeNo", tradeNo);
				Store.put(order, "_alipayPaid", false);
				JSONObject alipay = new JSONObject();
				Store.put(alipay, "totalAmount", amount.toPlainString());
				Store.put(alipay, "wayOrderId", id);
				Store.put(alipay, "info", "out_trade_no=" + tradeNo + "&subject=退单赔偿金&total_fee=" + amount.toPlainString());
				System.out.println("[alipay] payment order " + tradeNo + " of " + amount.toPlainString() + " awaits payment");
				return alipay;
			}
		});
		// after the payment page: refused until Alipay has reported the payment
		server.endpoint("wayBillOrder/verAlipay", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = waiting(store, call);
				if (!order.has("_alipayTradeNo")) {
					throw new StubServer.Refusal("没有待支付的赔偿金");
				}
				if (!order.optBoolean("_alipayPaid")) {
					throw new StubServer.Refusal("尚未收到支付宝付款，请完成支付");
				}
				backToPool(order, "compensation paid by Alipay " + order.optString("_alipayTradeNo"));
				return null;
			}
		});
		// in transport: the driver's departed orders with their stops
		server.endpoint("wayBillOrder/gettransport", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONArray all = new JSONArray();
				for (JSONObject order : mine(store, call, "transporting", "departureDate", true)) {
					all.put(order);
				}
				return all;
			}
		});
		// received: the driver's completed orders, the latest first, paged
		server.endpoint("wayBillOrder/getOrdercompleted", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				return Store.page(mine(store, call, "complete", "completeDate", true), call);
			}
		});
		server.endpoint("wayBillOrder/getCompleteDetail", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = OrderPool.order(store, call.require("wayOrderId"));
				String merchantId = call.param("merchantId");
				if (!"complete".equals(order.optString("_state"))
						|| (merchantId != null && !merchantId.isEmpty() && !merchantId.equals(order.optString("merchantId")))) {
					throw new StubServer.Refusal("运单不存在");
				}
				return OrderPool.answer(order, null);
			}
		});

		// The receiver at a stop confirms the goods: params wayBillOrderId and place (its index in
		// "places", 1 for the first stop after loading; without it the next unconfirmed stop). When
		// every stop is confirmed the order is complete and its freight goes to the driver's wallet.
		server.operator("confirmStop", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = OrderPool.order(store, call.require("wayBillOrderId"));
				if (!"transporting".equals(order.optString("_state"))) {
					throw new StubServer.Refusal("运单不在运输中");
				}
				JSONArray places = order.optJSONArray("places");
				int index = call.intParam("place", -1);
				for (int i = 1; index < 0 && i < places.length(); i++) {
					if (places.optJSONObject(i).optInt("orderSerial") != 2) {
						index = i;
					}
				}
				if (index < 1 || index >= places.length()) {
					throw new StubServer.Refusal("没有待确认的卸货地点");
				}
				JSONObject place = places.optJSONObject(index);
				Store.put(place, "orderSerial", 2);
				Store.put(place, "orderStatus", 0);
				System.out.println("[receiver] " + place.optString("address") + " confirmed order " + order.optString("wayBillOrderId"));
				for (int i = 1; i < places.length(); i++) {
					if (places.optJSONObject(i).optInt("orderSerial") != 2) {
						return OrderPool.answer(order, null);
					}
				}
				String uid = order.optString("_driver");
				Store.put(order, "_state", "complete");
				Store.put(order, "completeDate", Store.now());
				Wallet.addRecord(store, uid, 0, order.optString("totalFreight", "0"),
						"merchantId", order.optString("merchantId"), "wayOrderId", order.optString("wayBillOrderId"));
				store.message(uid, 1, "运单已完成", "运单" + order.optString("wayBillorderSn") + "已全部确认收货，运费"
						+ order.optString("totalFreight", "0") + "元已存入钱包");
				System.out.println("[server] order " + order.optString("wayBillOrderId") + " complete, driver " + uid
						+ " credited " + order.optString("totalFreight"));
				return OrderPool.answer(order, null);
			}
		});
	}

	/**
	 * Alipay reports that the payer paid the compensation of the order. Alipay is billing: only a
	 * test's own call says so, never a request.
	 */
	public static void alipayPaid(Store store, String wayBillOrderId) throws StubServer.Refusal {
		synchronized (store) {
			JSONObject order = OrderPool.order(store, wayBillOrderId);
			if (!order.has("_alipayTradeNo")) {
				throw new StubServer.Refusal("没有待支付的赔偿金");
			}
			Store.put(order, "_alipayPaid", true);
			System.out.println("[alipay] payment order " + order.optString("_alipayTradeNo") + " paid");
		}
	}

	/** The calling driver's (uId) orders in the state, as the app sees them, sorted by the date key. */
	static List<JSONObject> mine(Store store, StubServer.Call call, String state, final String dateKey,
			final boolean latestFirst) throws StubServer.Refusal {
		String uid = store.user(call.param("uId")).optString("uid");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject order : store.orders) {
			if (uid.equals(order.optString("_driver")) && state.equals(order.optString("_state"))) {
				found.add(OrderPool.answer(order, null));
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int order = a.optString(dateKey).compareTo(b.optString(dateKey));
				return latestFirst ? -order : order;
			}
		});
		return found;
	}

	/** The calling driver's (uId) waiting order wayOrderId, or a refusal. */
	static JSONObject waiting(Store store, StubServer.Call call) throws StubServer.Refusal {
		String uid = store.user(call.param("uId")).optString("uid");
		JSONObject order = OrderPool.order(store, call.require("wayOrderId"));
		if (!uid.equals(order.optString("_driver")) || !"waiting".equals(order.optString("_state"))) {
			throw new StubServer.Refusal("运单不在您的待装货列表中");
		}
		return order;
	}

	/** The compensation of an order, its freight, which the sent totalAmount must match. */
	static BigDecimal compensation(JSONObject order, StubServer.Call call) throws StubServer.Refusal {
		BigDecimal amount = Wallet.amount(order.optString("totalFreight", "0"));
		BigDecimal sent = Wallet.amount(call.require("totalAmount"));
		if (sent == null || sent.compareTo(amount) != 0) {
			throw new StubServer.Refusal("赔偿金额有误");
		}
		return amount;
	}

	/** The order leaves its driver and is open to grab again. */
	static void backToPool(JSONObject order, String why) {
		String uid = order.optString("_driver");
		Store.put(order, "_state", "open");
		order.remove("_driver");
		order.remove("_alipayTradeNo");
		order.remove("_alipayPaid");
		System.out.println("[server] order " + order.optString("wayBillOrderId") + " given back by driver " + uid + ", " + why);
	}

	/** A "yyyy-MM-dd HH:mm:ss" time in ms (0 when it can't be read). */
	static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
