/*
 * Shows a Baidu map with one text overlay for each place in the "places" extra, plus the driver's
 * live position. A LocationManager started in onCreate feeds each fix into the map's my-location
 * layer until onDestroy stops it. The MapView lifecycle is forwarded from onResume, onPause and
 * onDestroy.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextOptions;
import com.fenrolor.baidumap.LocationManager;
import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

/**
 * 地图：显示运单的各个地点和司机当前的位置
 */
public class MyMapActivity extends BaseActivity {
	private View rootView;
	private MapView mapView;
	private LocationManager locationManager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_my_map, null);
		setContentView(rootView);
		// refresh uses rootView for the title bar, so it must run after rootView is set.
		refresh();

		mapView = (MapView) findViewById(R.id.map_view);
		final BaiduMap map = mapView.getMap();
		// "places" holds PlaceInfo or PlaceDetailsInfo (MultiUtils.openMap / openMapWithDetails)
		ArrayList<PlaceInfo> places = (ArrayList<PlaceInfo>) getIntent().getSerializableExtra("places");
		// Without the extra the map shows only the driver's location.
		if (places != null) {
			for (PlaceInfo place : places) {
				map.addOverlay(new TextOptions().text(place.getAddress()));
			}
		}
		// 显示司机当前位置
		map.setMyLocationEnabled(true);
		locationManager = new LocationManager(context);
		locationManager.setLocationListener(new LocationManager.MBDLocationListener() {
			@Override
			public void onLocationReceived(BDLocation location, LocationManager manager) {
				// Only latitude and longitude are set; each new fix replaces the position shown.
				map.setMyLocationData(new MyLocationData.Builder().latitude(location.getLatitude())
						.longitude(location.getLongitude()).build());
			}
		});
		locationManager.start();
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.my_map_title);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView is assigned in onCreate, which always runs before onResume.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the map view is destroyed, so a late fix is not
		// written to a destroyed map.
		locationManager.stop();
		mapView.onDestroy();
		super.onDestroy();
	}
}
