package com.fenrolor.baidumap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Forwards each Baidu fix to the manager's listener along with the manager.
 */
class LocationManager$1 implements BDLocationListener{
	final LocationManager manager;
	LocationManager$1(LocationManager manager) {
		this.manager = manager;
	}
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// Fixes arriving before a listener is set are dropped.
		if (manager.locationListener != null) {
			manager.locationListener.onLocationReceived(bdLocation, manager);
		}
	}
}
