package com.fenrolor.guaguahuode;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drasalin.upload.MultiUpload;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.Store;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.JsonParser;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/** A driver of the profile tests: a filled-in account on the server stand-in, logged in on the app. */
class ProfileDriver {
	static final StubServer SERVER = TestServer.get();
	static final byte[] PHOTO = "\u00ff\u00d8 certificate photo".getBytes();
	/**
	 * Seeded from the clock so each run starts at a different mobile number. The seed is at most
	 * 99999990, and the `% 100000000` after each increment keeps eight digits for `137%08d`. For
	 * example, a clock remainder of 1234567 gives the seed 12345670, so the first mobile is
	 * 13712345671.
	 */
	private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 10000000L * 10);

	final String uid;
	final JSONObject record = new JSONObject();

	/** The account as FillInInfomation leaves it, stored on the app as login and refresh store it. */
	ProfileDriver(Context context) {
		Wait.clicksEnabled();
		// Holding the store's lock makes taking the next id and adding the user one step for
		// anyone else locking the store.
		synchronized (SERVER.store) {
			uid = SERVER.store.nextId();
			Store.put(record, "uid", uid);
			Store.put(record, "mobile", String.format("137%08d", NEXT.incrementAndGet() % 100000000L));
			Store.put(record, "name", "王师傅");
			Store.put(record, "authentication", 0);
			Store.put(record, "drivingage", "5年");
			Store.put(record, "plateNumber", "沪A12345");
			Store.put(record, "maxVolume", "12");
			Store.put(record, "truckCode", 3);
			Store.put(record, "truckModel", "4.2米厢式货车");
			Store.put(record, "cityCode", 310100);
			Store.put(record, "city", "上海市");
			Store.put(record, "headImg", SERVER.store.keepFile("head.jpg", PHOTO));
			SERVER.store.users.put(uid, record);
		}
		// The stored login is cleared first so no user from an earlier test carries over. The
		// record is then parsed into UserInfo, as a server answer would be, before it is saved.
		SharePreferencesUtils.clearLoginUserInfo(context);
		SharePreferencesUtils.getLoginUserInfo(context);
		SharePreferencesUtils.updateLoginUserInfo((UserInfo) JsonParser.parseObject(record, UserInfo.class.getName()));
		SharePreferencesUtils.setLoginUserInfo(context, SharePreferencesUtils.getLoginUserInfo(context));
	}

	/** The server's state of one certificate ("driving", "travel", "plate", ...). */
	JSONObject certificate(String name) {
		// Throws NullPointerException if "_certificates" is absent, that is, before any
		// certificate of this user reached the server.
		return record.optJSONObject("_certificates").optJSONObject(name);
	}

	/** The reviewer's verdict on a certificate of the driver with this uid. */
	static void review(String uid, String imageName, boolean pass, String cause) throws StubServer.Refusal {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("imageName", imageName);
		params.put("pass", String.valueOf(pass));
		params.put("cause", cause);
		SERVER.operate("driverCer/review", params);
	}

	/** The driver's certificates, uploaded as DriverVerifyActivity does. */
	static void upload(String uid, String... names) throws Exception {
		// Gets one entry per name, either the answer or "failed", so the wait below also ends when
		// uploads fail.
		final List<String> answers = new ArrayList<String>();
		for (String name : names) {
			RequestUtils.getInstance().uploadDriverImage(uid, name, photo(name + ".jpg", PHOTO),
					new MultiUpload.IuploadProgress() {
						public void onProgress(int progress) {
						}

						public void onFailure() {
							answers.add("failed");
						}

						public void onResponse(String answer) {
							answers.add(answer);
						}
					});
		}
		// Waits only for every upload to be answered; whether they succeeded is up to the caller
		// to check.
		Wait.until("the uploads", () -> answers.size() == names.length);
	}

	/** A photo file as the album holds it. */
	static File photo(String name, byte[] bytes) throws IOException {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// An existing cache file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
		return file;
	}

	/** Taps an entry of the popup window on top (in the photo menu R.id.tv_toggle is the album). */
	static void choose(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** The album the activity started hands back a photo. */
	static void pickPhoto(Activity activity, File photo) {
		Intent album = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
	}
}
