/*
 * Reports whether the device has a connected network right now, as read from the system
 * connectivity service.
 */
package com.drasalin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

	/**
	 * 是否有可用的网络连接
	 * 
	 * @param context
	 * @return 当前有已连接的网络时为true
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the connectivity service there is no network info to read, so the answer is
		// false.
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no network is up.
		return info != null && info.isConnected();
	}
}
