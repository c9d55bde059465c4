/*
 * Wraps a Baidu LocationClient set up for repeating high-accuracy fixes and passes each fix to an
 * MBDLocationListener together with this manager. A client exists only after one of the set
 * methods runs, so one of them must be called before start(). stop() unregisters the listener,
 * stops the client and drops it.
 */
package com.fenrolor.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
	private Context context;
	/**
	 * By default, fixes go through ForwardingListener. Replacing it through setBdLocationListener
	 * means the MBDLocationListener is no longer called.
	 */
	private BDLocationListener bdListener = new ForwardingListener(this);
	private LocationClient client;
	private static LocationManager instance;
	MBDLocationListener locationListener;
	public LocationManager(Context context) {
		this.context = context;
	}
	public void setLocationListener(MBDLocationListener locationListener) {
		this.locationListener = locationListener;
		// Each set call builds a new client; initClient stops an earlier one first.
		initClient();
	}
	public void setBdLocationListener(BDLocationListener listener) {
		this.bdListener = listener;
		initClient();
	}
	private void initClient() {
		// Stopping the earlier client before it is replaced keeps it from running alongside the
		// new one.
		if (client != null) {
			client.stop();
		}
		client = new LocationClient(context);
		client.registerLocationListener(bdListener);
		configureOption();
	}
	private void configureOption() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// bd09ll asks for coordinates in Baidu's longitude/latitude system. A scan span of 1000 ms
		// requests a repeating fix about every second.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		client.setLocOption(option);
	}
	public void start() {
		// Calling start() before any set method, or after stop(), does nothing because no client
		// exists then.
		if (client != null) {
			client.start();
		}
	}
	public void stop() {
		if (client != null) {
			if (bdListener != null) {
				client.unRegisterLocationListener(bdListener);
			}
			client.stop();
			// Clearing the client makes a second stop a no-op; a new listener set is needed
			// before restarting, and the new client registers the same bdListener.
			client = null;
			instance = null;
		}
	}
	public static interface MBDLocationListener{
		public void onLocationReceived(BDLocation location,LocationManager manager);
	}

	static class ForwardingListener implements BDLocationListener{
		final LocationManager manager;
		ForwardingListener(LocationManager manager) {
			this.manager = manager;
		}
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			if (manager.locationListener != null) {
				manager.locationListener.onLocationReceived(bdLocation, manager);
			}
		}
	}
}
