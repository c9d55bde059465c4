/*
 * Server stand-in endpoints for settings: password change, feedback, the app version and its
 * download, messages. Operator call "setVersion" stands in for publishing a new app version.
 */
package com.fenrolor.stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Settings {
	static void register(final StubServer server) {
		final Store store = server.store;
		final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
		final JSONObject version = store.seed.optJSONObject("version");

		server.endpoint("crashUser/updateOldPassword", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uid"));
				if (!user.optString("_password").equals(call.param("oldPassword"))) {
					throw new StubServer.Refusal("原密码错误");
				}
				String newPassword = call.require("newPassword");
				if (newPassword.length() < 6) {
					throw new StubServer.Refusal("新密码至少6位");
				}
				Store.put(user, "_password", newPassword);
				return null;
			}
		});
		server.endpoint("feed/saveFeed", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject feedback = new JSONObject();
				Store.put(feedback, "uid", store.user(call.param("uid")).optString("uid"));
				Store.put(feedback, "content", call.require("content"));
				Store.put(feedback, "version", call.param("version"));
				Store.put(feedback, "time", Store.now());
				feedbacks.add(feedback);
				System.out.println("[server] feedback kept: " + feedback);
				return null;
			}
		});
		server.endpoint("versionDriver/getVernDriver", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) {
				if (!version.has("downloadUrl")) {
					byte[] apk = new byte[version.optInt("apkSize", 20480)];
					for (int i = 0; i < apk.length; i++) {
						apk[i] = (byte) i;
					}
					Store.put(version, "downloadUrl", store.keepFile("driver-" + version.optString("version") + ".apk", apk));
				}
				JSONObject answer = new JSONObject();
				Store.put(answer, "version", version.optString("version"));
				Store.put(answer, "downloadUrl", version.optString("downloadUrl"));
				return answer;
			}
		});
		server.operator("setVersion", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				Store.put(version, "version", call.require("version"));
				version.remove("downloadUrl");
				return version;
			}
		});
		server.endpoint("message/messageLists", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				String uid = store.user(call.param("userId")).optString("uid");
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject message : store.messages) {
					if (uid.equals(message.optString("uid"))) {
						mine.add(message);
					}
				}
				return Store.page(mine, call);
			}
		});
	}
}
