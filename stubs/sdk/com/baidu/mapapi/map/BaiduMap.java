/*
 * Stand-in for the Baidu map SDK's BaiduMap (a renderer): it draws nothing and keeps what it was
 * asked to show, the overlays added and the "my location" data, for anyone to read back.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private boolean myLocationEnabled;
	private MyLocationData locationData;

	BaiduMap() {
	}

	/**
	 * Returns nothing here; Baidu's addOverlay returns the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	/** Stand-in only: the overlays shown, in the order they were added. */
	public List<OverlayOptions> getOverlays() {
		return new ArrayList<OverlayOptions>(overlays);
	}
}
