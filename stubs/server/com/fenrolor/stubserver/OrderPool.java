/*
 * Server stand-in endpoints for the order pool: nearby and newest orders, order details, grabbing (wayBillOrder/...); operator: a shipper posts an order.
 * The seed orders (seed.json "orders", each with its "places", the loading place first; "_cityCode"
 * and "_state") are loaded into Store.orders here, once. Operator "postOrder" stands in for the
 * shipper's app: params places (addresses joined by "|"), latitude, longitude, cityCode,
 * totalFreight, totalProductWeight, totalMileage; optional scheduledDate, merchantId (seed
 * "merchants"), merchantName, adminName, mobile, memo, goodsTypes, and each place's receiver:
 * memberNames and memberMobiles (joined by "|" in the order of places).
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class OrderPool {
	static void register(final StubServer server) {
		final Store store = server.store;
		JSONArray seeded = store.seedArray("orders");
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			store.orders.add(seeded.optJSONObject(i));
		}

		// flage 0: open orders nearest the sent position first; flage 1: newest first in the sent city
		server.endpoint("wayBillOrder/getWayOrdes", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				int flage = call.intParam("flage", 0);
				final double[] from = position(call);
				if (flage == 0 && from == null) {
					throw new StubServer.Refusal("无法获取您的位置");
				}
				String cityCode = call.param("cityCode");
				List<JSONObject> found = new ArrayList<JSONObject>();
				for (JSONObject order : store.orders) {
					if ("open".equals(order.optString("_state")) && (flage == 0 || cityCode == null
							|| cityCode.equals(order.optString("_cityCode")))) {
						found.add(answer(order, from));
					}
				}
				final boolean nearest = flage == 0;
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return nearest ? Double.compare(a.optDouble("_km"), b.optDouble("_km"))
								: b.optString("createDate").compareTo(a.optString("createDate"));
					}
				});
				for (JSONObject order : found) {
					order.remove("_km");
				}
				return Store.page(found, call);
			}
		});
		server.endpoint("wayBillOrder/getOrderDetail", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject answer = answer(order(store, call.require("wayOrderId")), position(call));
				answer.remove("_km");
				return answer;
			}
		});
		// the order becomes the driver's, waiting to be loaded
		server.endpoint("wayBillOrder/getGrabWayOrder", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject driver = store.user(call.param("uId"));
				JSONObject order = order(store, call.require("wayOrderId"));
				if (!"open".equals(order.optString("_state"))) {
					throw new StubServer.Refusal("手慢了，该运单已被抢");
				}
				Store.put(order, "_state", "waiting");
				Store.put(order, "_driver", driver.optString("uid"));
				return answer(order, null);
			}
		});
		// a shipper posts a new order; places: addresses separated by "|", the start point first
		server.operator("postOrder", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject order = new JSONObject();
				String id = store.nextId();
				Store.put(order, "wayBillOrderId", id);
				Store.put(order, "wayBillorderSn", "YD" + id);
				Store.put(order, "createDate", Store.now());
				Store.put(order, "scheduledDate", call.param("scheduledDate") != null
						? call.param("scheduledDate") : Store.format(new Date(System.currentTimeMillis() + 86400000L)));
				// the merchant (seed "merchants", the first by default) unless the call names its own
				JSONArray merchants = store.seedArray("merchants");
				JSONObject merchant = merchants.optJSONObject(0);
				for (int i = 0; i < merchants.length(); i++) {
					if (merchants.optJSONObject(i).optString("merchantId").equals(call.param("merchantId"))) {
						merchant = merchants.optJSONObject(i);
					}
				}
				for (String key : new String[] { "merchantId", "merchantName", "adminName", "mobile" }) {
					Store.put(order, key, call.param(key) != null ? call.param(key) : merchant.optString(key));
				}
				Store.put(order, "memo", call.param("memo") != null ? call.param("memo") : "");
				Store.put(order, "goodsTypes", call.param("goodsTypes") != null ? call.param("goodsTypes") : "");
				String[] places = call.require("places").split("\\|");
				String[] names = call.param("memberNames") != null ? call.param("memberNames").split("\\|") : new String[0];
				String[] phones = call.param("memberMobiles") != null ? call.param("memberMobiles").split("\\|") : new String[0];
				Store.put(order, "startPoint", places[0]);
				Store.put(order, "latitude", String.valueOf(Double.parseDouble(call.require("latitude"))));
				Store.put(order, "longitude", String.valueOf(Double.parseDouble(call.require("longitude"))));
				Store.put(order, "totalFreight", call.require("totalFreight"));
				Store.put(order, "paidAmount", call.require("totalFreight"));
				Store.put(order, "totalProductWeight", call.require("totalProductWeight"));
				Store.put(order, "totalMileage", call.require("totalMileage"));
				JSONArray stops = new JSONArray();
				for (int i = 0; i < places.length; i++) {
					JSONObject place = new JSONObject();
					Store.put(place, "address", places[i]);
					Store.put(place, "tradeName", "JY" + id + i);
					Store.put(place, "memberName", i < names.length ? names[i] : "");
					Store.put(place, "memberMoile", i < phones.length ? phones[i] : "");
					Store.put(place, "orderSerial", 1);
					Store.put(place, "orderStatus", 1);
					stops.put(place);
				}
				Store.put(order, "places", stops);
				Store.put(order, "_cityCode", Integer.parseInt(call.require("cityCode")));
				Store.put(order, "_state", "open");
				store.orders.add(order);
				System.out.println("[shipper] posted order " + id + " " + call.param("places"));
				return order;
			}
		});
	}

	static JSONObject order(Store store, String id) throws StubServer.Refusal {
		for (JSONObject order : store.orders) {
			if (order.optString("wayBillOrderId").equals(id)) {
				return order;
			}
		}
		throw new StubServer.Refusal("运单不存在");
	}

	/** The sent longitude and latitude, or null when they are missing. */
	static double[] position(StubServer.Call call) {
		try {
			return new double[] { Double.parseDouble(call.param("latitude")), Double.parseDouble(call.param("longitude")) };
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A copy of the order as the app sees it, with "distance" (km) from the position when one is given and "_km" to sort by. */
	static JSONObject answer(JSONObject order, double[] from) {
		JSONObject answer = new JSONObject();
		for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (!key.startsWith("_")) {
				Store.put(answer, key, order.opt(key));
			}
		}
		if (from != null) {
			double km = kilometres(from[0], from[1], order.optDouble("latitude"), order.optDouble("longitude"));
			Store.put(answer, "distance", String.format(Locale.US, "%.1f", km));
			Store.put(answer, "_km", km);
		}
		return answer;
	}

	/** Great-circle distance in km. */
	static double kilometres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
