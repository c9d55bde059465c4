/*
 * Server stand-in endpoints for accounts: registration, login, passwords, the push id (crashUser/...).
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class Accounts {
	static void register(final StubServer server) {
		final Store store = server.store;
		// phones whose forgotten-password code was checked (crashUser/doVeri), with the time
		final Map<String, Long> verified = new HashMap<String, Long>();

		server.endpoint("crashUser/registerCode", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				if (store.userByMobile(mobile) != null) {
					throw new StubServer.Refusal("该手机号已注册");
				}
				store.sendCode(mobile, "注册");
				return null;
			}
		});
		server.endpoint("crashUser/regSubmit", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				String password = call.require("password");
				if (store.userByMobile(mobile) != null) {
					throw new StubServer.Refusal("该手机号已注册");
				}
				store.checkCode(mobile, call.require("vCode"));
				store.useCode(mobile);
				JSONObject user = new JSONObject();
				String uid = store.nextId();
				Store.put(user, "uid", uid);
				Store.put(user, "mobile", mobile);
				Store.put(user, "authentication", 0);
				Store.put(user, "_password", password);
				Store.put(user, "_imei", call.param("imei"));
				store.users.put(uid, user);
				return shown(user);
			}
		});
		server.endpoint("crashUser/loginUser", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.userByMobile(call.require("mobile"));
				if (user == null) {
					throw new StubServer.Refusal("该手机号未注册");
				}
				if (!user.optString("_password").equals(call.param("password"))) {
					throw new StubServer.Refusal("密码错误");
				}
				return shown(user);
			}
		});
		server.endpoint("crashUser/refreshDate", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				return shown(store.user(call.param("uid")));
			}
		});
		server.endpoint("crashUser/fogertPassword", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				if (store.userByMobile(mobile) == null) {
					throw new StubServer.Refusal("该手机号未注册");
				}
				store.sendCode(mobile, "找回密码");
				return null;
			}
		});
		server.endpoint("crashUser/doVeri", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				store.checkCode(mobile, call.require("vCode"));
				store.useCode(mobile);
				verified.put(mobile, System.currentTimeMillis());
				return null;
			}
		});
		server.endpoint("crashUser/updatePassword", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String mobile = call.require("mobile");
				String password = call.require("password");
				Long at = verified.get(mobile);
				JSONObject user = store.userByMobile(mobile);
				if (at == null || user == null || System.currentTimeMillis() - at > Store.CODE_LIFETIME_MS) {
					throw new StubServer.Refusal("请先验证手机号");
				}
				verified.remove(mobile);
				Store.put(user, "_password", password);
				return null;
			}
		});
		server.endpoint("crashUser/regCrashUser", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uid"));
				JSONObject truck = Store.find(store.seedArray("trucks"), "truckCode", call.intParam("truckCode", -1));
				JSONObject area = Store.find(store.seedArray("areas"), "code", call.intParam("cityCode", -1));
				if (truck == null) {
					throw new StubServer.Refusal("请选择货车车型");
				}
				if (area == null) {
					throw new StubServer.Refusal("该地区暂未开通");
				}
				StubServer.Upload head = call.files.get("userHeadImg");
				if (head == null || head.bytes.length == 0) {
					throw new StubServer.Refusal("请上传头像");
				}
				Store.put(user, "name", call.require("name"));
				Store.put(user, "drivingage", call.require("driving"));
				Store.put(user, "plateNumber", call.require("plateNumber"));
				Store.put(user, "maxVolume", call.require("maxVolume"));
				Store.put(user, "truckCode", truck.optInt("truckCode"));
				Store.put(user, "truckModel", truck.optString("truckModel"));
				Store.put(user, "cityCode", area.optInt("code"));
				Store.put(user, "city", area.optString("name"));
				Store.put(user, "headImg", store.keepFile(head.fileName, head.bytes));
				return shown(user);
			}
		});
		server.endpoint("crashUser/getCrashUserJpushId", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uid"));
				Store.put(user, "_jpushId", call.require("jpushId"));
				Store.put(user, "_phoneOs", call.param("phoneOs") == null ? "" : call.param("phoneOs").trim());
				return null;
			}
		});
	}

	/** The user as the app sees it: the record without the server's own "_" keys. */
	static JSONObject shown(JSONObject user) {
		JSONObject shown = new JSONObject();
		for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
			String key = keys.next();
			if (!key.startsWith("_")) {
				Store.put(shown, key, user.opt(key));
			}
		}
		return shown;
	}
}
