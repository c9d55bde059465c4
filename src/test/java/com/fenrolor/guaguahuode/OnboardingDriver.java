package com.fenrolor.guaguahuode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A new driver of the onboarding tests: fresh phone numbers, the texted codes, an account made through the stand-in's endpoints. */
class OnboardingDriver {
	static final StubServer SERVER = TestServer.get();
	/**
	 * A random 8-digit start per class load: numbers are unique within one JVM and vary between
	 * runs.
	 */
	private static final AtomicLong NEXT = new AtomicLong(10000000L + new Random().nextInt(80000000));

	static String newPhone() {
		return "138" + NEXT.incrementAndGet();
	}

	/** The code in the last SMS the phone got. */
	static String code(String phone) {
		// Takes the first run of four digits in the last SMS. If there is none, group() throws
		// IllegalStateException.
		Matcher code = Pattern.compile("\\d{4}").matcher(SERVER.store.lastSms(phone));
		code.find();
		return code.group();
	}

	/** Another code than the one texted. */
	static String wrongCode(String phone) {
		// Adding 1 mod 10000 keeps four digits and always differs: "0420" gives "0421" and "9999"
		// gives "0000".
		return String.format("%04d", (Integer.parseInt(code(phone)) + 1) % 10000);
	}

	/** Posts a form to the stand-in as the app would; returns the envelope. */
	static JSONObject post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			// Only values are URL-encoded, as UTF-8. Pairs must come in key-value order; an odd
			// count throws ArrayIndexOutOfBoundsException.
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.url() + "/" + path).openConnection();
		// Setting doOutput makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
		// An error status makes getInputStream throw IOException instead of returning an envelope.
		return new JSONObject(new String(read(connection.getInputStream()), "UTF-8"));
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads until read() returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Registers the phone as the register screen does; returns the uid. */
	static String registered(String phone, String password) throws Exception {
		post("crashUser/registerCode", "mobile", phone);
		// The same form as the register screen, with an empty imei.
		return post("crashUser/regSubmit", "mobile", phone, "password", password, "vCode", code(phone), "imei", "")
				.getJSONObject("data").getString("uid");
	}

	/** The app's stored user: none, or this one. */
	static void storeUser(Context context, String uid, String mobile, String nickName) {
		Wait.clicksEnabled();
		SharePreferencesUtils.clearLoginUserInfo(context);
		// After clearing, the login user is read back and filled. A null uid leaves the login
		// cleared.
		UserDetail user = SharePreferencesUtils.getLoginUserInfo(context);
		if (uid != null) {
			user.setUserId(uid);
			user.setMobile(mobile);
			user.setNickName(nickName);
			SharePreferencesUtils.setLoginUserInfo(context, user);
		}
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Waits for the next screen the activity starts and returns its intent. */
	static Intent nextScreen(final Activity activity) {
		// Peeks so the wait leaves the intent queued for the get below.
		Wait.until("a screen started by " + activity.getClass().getSimpleName(), () -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	static String screen(Intent intent) {
		return intent.getComponent().getClassName();
	}
}
