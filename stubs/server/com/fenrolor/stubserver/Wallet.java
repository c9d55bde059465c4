/*
 * Server stand-in endpoints for the wallet: balance, withdrawal, records (crashBalance/...); operator: a merchant cancels a grabbed order.
 *
 * A driver's balance is the signed sum of his records in Store.records (ShouZhiInfo keys plus "_uid"):
 * paymentFlg 0 freight income and 2 compensation income add, 1 compensation paid and 3 withdrawal subtract.
 * Other areas credit or debit the wallet only through addRecord and read it through balance.
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class Wallet {
	/** A merchant who cancels less than this before the scheduled departure compensates the driver. */
	static final long COMPENSATION_WINDOW_MS = 60 * 60 * 1000;

	/** The driver's balance: the signed sum of his records, two decimals. */
	static BigDecimal balance(Store store, String uid) {
		BigDecimal sum = BigDecimal.ZERO;
		for (JSONObject record : store.records) {
			if (uid.equals(record.optString("_uid"))) {
				BigDecimal amount = new BigDecimal(record.optString("totalAmount", "0"));
				int flg = record.optInt("paymentFlg");
				sum = flg == 0 || flg == 2 ? sum.add(amount) : sum.subtract(amount);
			}
		}
		return sum.setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Adds a record for the driver, newest first: paymentFlg 0 freight income, 1 compensation
	 * paid to a merchant, 2 compensation received, 3 withdrawal; amount a positive decimal
	 * ("120.5"); more keys and values as pairs (e.g. "merchantId", id, "wayOrderId", id).
	 * Its "cuid" identifies the record.
	 */
	static JSONObject addRecord(Store store, String uid, int paymentFlg, String amount, Object... keysAndValues) {
		JSONObject record = new JSONObject();
		Store.put(record, "cuid", store.nextId());
		Store.put(record, "balanceTime", Store.now());
		Store.put(record, "totalAmount", amount(amount).toPlainString());
		Store.put(record, "paymentFlg", paymentFlg);
		Store.put(record, "_uid", uid);
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			Store.put(record, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		store.records.add(0, record);
		return record;
	}

	/** A sum of money as the app sends it, two decimals; null when it isn't a number. */
	static BigDecimal amount(String text) {
		try {
			return new BigDecimal(text.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The record with this cuid, or a refusal. */
	static JSONObject record(Store store, String cuid, int paymentFlg) throws StubServer.Refusal {
		for (JSONObject record : store.records) {
			if (record.optString("cuid").equals(cuid) && record.optInt("paymentFlg") == paymentFlg) {
				return record;
			}
		}
		throw new StubServer.Refusal("记录不存在");
	}

	/** A record as the app reads it: without the server's own keys. */
	static JSONObject visible(JSONObject record) {
		JSONObject copy = new JSONObject();
		for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (!key.startsWith("_")) {
				Store.put(copy, key, record.opt(key));
			}
		}
		return copy;
	}

	static void register(final StubServer server) {
		final Store store = server.store;
		// Opening records from the seed data, e.g. {"_uid": "...", "paymentFlg": 2, "totalAmount": "300.00", ...}.
		JSONArray seed = store.seedArray("records");
		for (int i = 0; seed != null && i < seed.length(); i++) {
			JSONObject record = seed.optJSONObject(i);
			if (!record.has("cuid")) {
				Store.put(record, "cuid", store.nextId());
			}
			store.records.add(record);
		}

		server.endpoint("crashBalance/crashBalance", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uId"));
				JSONObject wallet = new JSONObject();
				Store.put(wallet, "balance", balance(store, user.optString("uid")).toPlainString());
				Store.put(wallet, "alipayAccount", user.optString("_alipayAccount"));
				Store.put(wallet, "alipayName", user.optString("_alipayName"));
				return wallet;
			}
		});
		server.endpoint("crashUser/withdrawalCode", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				if (store.userByMobile(mobile) == null) {
					throw new StubServer.Refusal("该手机号未注册");
				}
				store.sendCode(mobile, "提现");
				return null;
			}
		});
		server.endpoint("crashBalance/withdrawals", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uId"));
				String uid = user.optString("uid");
				if (!user.optString("mobile").equals(call.param("mobile"))) {
					throw new StubServer.Refusal("手机号与账户不符");
				}
				BigDecimal amount = amount(call.require("totalAmout"));
				if (amount == null || amount.signum() <= 0) {
					throw new StubServer.Refusal("提现金额有误");
				}
				BigDecimal balance = balance(store, uid);
				if (amount.compareTo(balance) > 0) {
					throw new StubServer.Refusal("提现金额不能大于钱包余额");
				}
				String account = call.require("alipayAccount");
				String name = call.require("alipayName");
				Store.put(user, "_alipayAccount", account);
				Store.put(user, "_alipayName", name);
				addRecord(store, uid, 3, amount.toPlainString(), "alipayAccount", account, "alipayName", name);
				store.message(uid, 2, "提现成功", "提现" + amount.toPlainString() + "元已转入支付宝账户" + account);
				JSONObject answer = new JSONObject();
				Store.put(answer, "balance", balance.subtract(amount).toPlainString());
				Store.put(answer, "alipayAccount", account);
				Store.put(answer, "alipayName", name);
				Store.put(answer, "totalAmout", amount.toPlainString());
				return answer;
			}
		});
		server.endpoint("crashBalance/crashBalaceDetail", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String uid = store.user(call.param("uId")).optString("uid");
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject record : store.records) {
					if (uid.equals(record.optString("_uid"))) {
						mine.add(visible(record));
					}
				}
				return Store.page(mine, call);
			}
		});
		server.endpoint("crashBalance/mBalacewithdrawals", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject record = record(store, call.param("cuid"), 3);
				JSONObject detail = new JSONObject();
				Store.put(detail, "alipayAccount", record.optString("alipayAccount"));
				Store.put(detail, "alipayName", record.optString("alipayName"));
				Store.put(detail, "totalAmout", record.optString("totalAmount"));
				Store.put(detail, "balanceTime", record.optString("balanceTime"));
				return detail;
			}
		});
		server.endpoint("crashBalance/mBalaceAdminstop", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject record = record(store, call.param("cuid"), 2);
				JSONObject detail = new JSONObject();
				Store.put(detail, "merchantName", record.optString("merchantName"));
				Store.put(detail, "sumTotalAmount", record.optString("sumTotalAmount"));
				return detail;
			}
		});
		// The merchant cancels an order the driver grabbed and hasn't departed with: the order
		// leaves the driver; cancelled less than an hour before its scheduled departure (or after
		// it), the merchant compensates the driver with the order's freight (a paymentFlg 2 record,
		// returned; null otherwise). Params: wayBillOrderId.
		server.operator("merchantCancel", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String id = call.require("wayBillOrderId");
				JSONObject order = null;
				for (JSONObject o : store.orders) {
					if (id.equals(o.optString("wayBillOrderId"))) {
						order = o;
					}
				}
				if (order == null || !"waiting".equals(order.optString("_state"))
						|| order.optString("_driver").isEmpty()) {
					throw new StubServer.Refusal("运单不在待装货状态");
				}
				String uid = order.optString("_driver");
				Store.put(order, "_state", "cancelled");
				order.remove("_driver");
				long scheduled;
				try {
					scheduled = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(order.optString("scheduledDate")).getTime();
				} catch (ParseException e) {
					scheduled = 0;
				}
				String cancelled = "运单" + order.optString("wayBillorderSn") + "已被" + order.optString("merchantName") + "取消";
				if (scheduled - System.currentTimeMillis() >= COMPENSATION_WINDOW_MS) {
					store.message(uid, 1, "运单已取消", cancelled);
					System.out.println("[server] order " + id + " cancelled by its merchant, no compensation");
					return null;
				}
				String freight = order.optString("totalFreight", "0");
				JSONObject record = addRecord(store, uid, 2, freight,
						"merchantId", order.optString("merchantId"), "wayOrderId", id,
						"merchantName", order.optString("merchantName"),
						"sumTotalAmount", amount(freight).toPlainString());
				store.message(uid, 1, "运单已取消", cancelled + "，赔偿金" + record.optString("totalAmount") + "元已存入钱包");
				System.out.println("[server] order " + id + " cancelled by its merchant, driver " + uid
						+ " compensated " + record.optString("totalAmount"));
				return visible(record);
			}
		});
	}
}
