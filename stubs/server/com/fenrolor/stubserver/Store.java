/*
 * The server stand-in's in-memory state: seed data (seed.json beside this file), users, orders,
 * wallet records, messages, verification codes sent by "SMS" (printed), and kept files.
 */
package com.fenrolor.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	/** How long an SMS code stays valid. */
	public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

	private final StubServer server;
	private final SecureRandom random = new SecureRandom();
	private int lastId;

	public final JSONObject seed;
	/*
	 * Records are JSON objects whose keys are the app's bean fields (what JsonParser fills), so
	 * an answer can hand them out as they are; keys the server keeps for itself start with "_"
	 * (no bean has a setter for them): a user's "_password" and "_jpushId", an order's "_state"
	 * ("open", "waiting", "transporting", "complete") and "_driver" (uid), a record's "_uid".
	 */
	/** Users by uid. */
	public final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Freight orders, each with its "places" array. */
	public final List<JSONObject> orders = new ArrayList<JSONObject>();
	/** Wallet records of every driver. */
	public final List<JSONObject> records = new ArrayList<JSONObject>();
	/** Messages of every driver. */
	public final List<JSONObject> messages = new ArrayList<JSONObject>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Map<String, Long> codeTimes = new HashMap<String, Long>();
	private final Map<String, String> lastSms = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Store(StubServer server) {
		this.server = server;
		try {
			InputStream in = Store.class.getResourceAsStream("seed.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			seed = new JSONObject(new String(out.toByteArray(), "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("seed.json", e);
		} catch (JSONException e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public synchronized String nextId() {
		return String.valueOf(++lastId + 1000);
	}

	public static String now() {
		return format(new Date());
	}

	public static String format(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public JSONArray seedArray(String key) {
		return seed.optJSONArray(key);
	}

	/** The user with this uid, or a refusal. */
	public JSONObject user(String uid) throws StubServer.Refusal {
		JSONObject user = uid == null ? null : users.get(uid);
		if (user == null) {
			throw new StubServer.Refusal("用户不存在");
		}
		return user;
	}

	public JSONObject userByMobile(String mobile) {
		for (JSONObject user : users.values()) {
			if (user.optString("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** Sends a fresh random code to the phone by "SMS" (printed) and remembers it. */
	public String sendCode(String mobile, String purpose) {
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		codeTimes.put(mobile, System.currentTimeMillis());
		sms(mobile, "您的" + purpose + "验证码是" + code + "，5分钟内有效。");
		return code;
	}

	/** Checks the last code sent to the phone; a used, wrong or expired code is refused. */
	public void checkCode(String mobile, String code) throws StubServer.Refusal {
		String sent = codes.get(mobile);
		if (sent == null || !sent.equals(code)) {
			throw new StubServer.Refusal("验证码错误");
		}
		if (System.currentTimeMillis() - codeTimes.get(mobile) > CODE_LIFETIME_MS) {
			codes.remove(mobile);
			throw new StubServer.Refusal("验证码已过期");
		}
	}

	/** Forgets the phone's code once it has been used. */
	public void useCode(String mobile) {
		codes.remove(mobile);
	}

	public void sms(String mobile, String text) {
		lastSms.put(mobile, text);
		System.out.println("[SMS to " + mobile + "] " + text);
	}

	/** The text of the last SMS sent to the phone (tests read the code from it, as a driver would). */
	public String lastSms(String mobile) {
		return lastSms.get(mobile);
	}

	/** Keeps a file and returns the URL it is served at. */
	public String keepFile(String name, byte[] bytes) {
		String stored = nextId() + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
		files.put(stored, bytes);
		return server.fileUrl(stored);
	}

	byte[] file(String name) {
		return files.get(name);
	}

	/** JSONObject.put without the checked exception. */
	public static JSONObject put(JSONObject object, String key, Object value) {
		try {
			return object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first object of the list whose int key has the value (a seed area or truck by code), or null. */
	public static JSONObject find(JSONArray list, String key, int value) {
		for (int i = 0; list != null && i < list.length(); i++) {
			if (list.optJSONObject(i).optInt(key, -2) == value) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	/** One page of a list, by the call's pageNumber (from 1) and pageSize (default 10). */
	public static JSONArray page(List<JSONObject> all, StubServer.Call call) {
		int size = call.intParam("pageSize", 10);
		int from = (call.intParam("pageNumber", 1) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) {
			page.put(all.get(i));
		}
		return page;
	}

	/**
	 * Writes a message to the driver (message/messageLists) where his state changes: msgType 1 an
	 * order, 2 the wallet, 3 verification.
	 */
	public void message(String uid, int msgType, String title, String content) {
		try {
			JSONObject message = new JSONObject();
			message.put("uid", uid);
			message.put("title", title);
			message.put("content", content);
			message.put("msgType", msgType);
			message.put("modifyDate", now());
			messages.add(0, message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
