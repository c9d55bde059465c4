/*
 * Stand-in for the JPush push service's JPushInterface. No push reaches this machine; the
 * registration id is made once per install and kept in the app's preferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_ID = "registration_id";

	private JPushInterface() {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		getRegistrationID(context);
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * The id is made here on first call; JPush gets it from its servers.
	 */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
