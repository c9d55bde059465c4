/*
 * Server stand-in endpoints for the profile and certificates (crashUser/updateCrashUser, driverCer/...); operator: the reviewer passes or rejects a certificate.
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

class Profile {
	/** The certificates in the order the app lists them; the first three are required. */
	static final List<String> CERTIFICATES = Arrays.asList("driving", "travel", "plate", "operate", "practition");
	/** Their names, as the verification screen asks for them. */
	static final List<String> NAMES = Arrays.asList("驾驶证", "行驶证", "货车车头照片", "营运证", "从业资格证");

	static void register(final StubServer server) {
		final Store store = server.store;

		server.endpoint("crashUser/updateCrashUser", new StubServer.Endpoint() {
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
				String maxVolume = call.param("maxVolume");
				if (maxVolume != null && !maxVolume.trim().isEmpty() && !maxVolume.trim().matches("\\d+(\\.\\d)?")) {
					throw new StubServer.Refusal("最大载货体积格式不正确");
				}
				// a new phone number that another account holds is refused, as registration refuses it
				String mobile = call.param("mobile");
				boolean newMobile = mobile != null && !mobile.isEmpty();
				JSONObject holder = newMobile ? store.userByMobile(mobile) : null;
				if (holder != null && holder != user) {
					throw new StubServer.Refusal("该手机号已注册");
				}
				if (newMobile) {
					Store.put(user, "mobile", mobile);
				}
				Store.put(user, "drivingage", call.param("driving"));
				Store.put(user, "plateNumber", call.param("plateNumber"));
				Store.put(user, "maxVolume", maxVolume == null ? null : maxVolume.trim());
				Store.put(user, "truckCode", truck.optInt("truckCode"));
				Store.put(user, "truckModel", truck.optString("truckModel"));
				Store.put(user, "cityCode", area.optInt("code"));
				Store.put(user, "city", area.optString("name"));
				StubServer.Upload head = call.files.get("userHeadImg");
				if (head != null && head.bytes.length > 0) {
					Store.put(user, "headImg", store.keepFile(head.fileName, head.bytes));
				}
				return Accounts.shown(user);
			}
		});

		server.endpoint("driverCer/fileupload", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uid"));
				String name = call.require("imageName");
				if (!CERTIFICATES.contains(name)) {
					throw new StubServer.Refusal("未知的证件类型");
				}
				StubServer.Upload photo = call.files.get(name);
				if (photo == null || photo.bytes.length == 0) {
					throw new StubServer.Refusal("证件照片为空,请重新拍摄");
				}
				JSONObject certificate = certificates(user).optJSONObject(name);
				if (certificate.optInt("cer") == 1) {
					throw new StubServer.Refusal("该证件已通过审核");
				}
				Store.put(certificate, "cer", 2);
				Store.put(certificate, "img", store.keepFile(photo.fileName, photo.bytes));
				Store.put(certificate, "cause", "");
				Store.put(user, "authentication", 2);
				return null;
			}
		});

		server.endpoint("driverCer/seeDriverCertificate", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject all = certificates(store.user(call.param("uid")));
				JSONArray list = new JSONArray();
				for (String name : CERTIFICATES) {
					list.put(all.optJSONObject(name));
				}
				return list;
			}
		});

		// The reviewer: uid, imageName, pass ("true" or "false") and, for a rejection, cause.
		server.operator("driverCer/review", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) throws StubServer.Refusal {
				JSONObject user = store.user(call.param("uid"));
				JSONObject all = certificates(user);
				String imageName = call.require("imageName");
				JSONObject certificate = all.optJSONObject(imageName);
				if (certificate == null || certificate.optInt("cer") != 2) {
					throw new StubServer.Refusal("该证件不在审核中");
				}
				boolean pass = Boolean.parseBoolean(call.require("pass"));
				Store.put(certificate, "cer", pass ? 1 : 3);
				Store.put(certificate, "cause", pass ? "" : call.require("cause"));
				store.message(user.optString("uid"), 3, pass ? "证件审核通过" : "证件审核未通过", "您的"
						+ NAMES.get(CERTIFICATES.indexOf(imageName))
						+ (pass ? "已通过审核" : "未通过审核，原因：" + certificate.optString("cause")));
				// A rejection makes the driver rejected; once nothing waits or is rejected and the
				// required ones have passed, the driver is verified.
				int authentication = 1;
				for (int i = 0; i < CERTIFICATES.size(); i++) {
					int cer = all.optJSONObject(CERTIFICATES.get(i)).optInt("cer");
					if (cer == 3) {
						authentication = 3;
						break;
					} else if (cer == 2 || (cer == 0 && i < 3)) {
						authentication = 2;
					}
				}
				Store.put(user, "authentication", authentication);
				return Accounts.shown(user);
			}
		});
	}

	/** The user's certificates by image name, made empty (cer 0, no photo) on first use. */
	static JSONObject certificates(JSONObject user) {
		JSONObject all = user.optJSONObject("_certificates");
		if (all == null) {
			all = new JSONObject();
			for (String name : CERTIFICATES) {
				JSONObject certificate = new JSONObject();
				Store.put(certificate, "cer", 0);
				Store.put(certificate, "img", "");
				Store.put(certificate, "cause", "");
				Store.put(all, name, certificate);
			}
			Store.put(user, "_certificates", all);
		}
		return all;
	}
}
