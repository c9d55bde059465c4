/*
 * Stand-in for the Baidu location SDK's LocationClient, a device. After start() it hands each
 * registered listener a fix on the main thread, then again every scan span (when one is set)
 * until stop(). The fix comes from the system properties "location.latitude" and
 * "location.longitude" (defaults 31.2304 and 121.4737).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			// Always a fix here; the Baidu SDK can also deliver a failed location with an error
			// type.
			BDLocation fix = new BDLocation(
					Double.parseDouble(System.getProperty("location.latitude", "31.2304")),
					Double.parseDouble(System.getProperty("location.longitude", "121.4737")));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
