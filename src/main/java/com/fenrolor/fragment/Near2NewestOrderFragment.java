/*
 * Lists waybills that are near the user (position 0) or newest in a chosen city (position 1),
 * paging through the base list fragment. A load of page one, or any load made before a location
 * fix exists, starts a new location request. Once a fix arrives, locating stops and the orders are
 * requested with that fix; later pages reuse the last fix. Choosing an area goes back to page one
 * and reloads. removeOrder drops a taken order by its id.
 */
package com.fenrolor.fragment;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.fenrolor.adapter.Near2NewestOrderAdapter;
import com.fenrolor.baidumap.LocationManager;
import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.request.RequestUtils;

import java.util.ArrayList;

/**
 * 附近(position 0)与最新(position 1)运单列表
 */
public class Near2NewestOrderFragment extends MyListViewFragment {
	/** 0 附近, 1 最新 */
	private int position;
	private ArrayList<BasicYunDanInfo> orders;
	private Near2NewestOrderAdapter adapter;
	/** 当前定位, 刷新时重新定位, 加载更多时沿用 */
	private BDLocation location;
	private LocationManager locationManager;
	/** 最新运单的城市, 默认为用户所在城市 */
	private String cityCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment's arguments must be set, since getArguments() is used without a null check.
		position = getArguments().getInt("position");
		// The user's city code, when present, becomes the default; with no city or no code,
		// cityCode stays null.
		if (userDetail.getCity() != null && userDetail.getCity().getCode() != null) {
			cityCode = userDetail.getCity().getCode().toString();
		}
	}

	@Override
	public void initListView() {
		super.initListView();
		// The adapter and this fragment share one list, so changes to orders show after
		// notifyDataSetChanged.
		orders = new ArrayList<BasicYunDanInfo>();
		adapter = new Near2NewestOrderAdapter(context, orders);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		super.loadData();
		// From page 2 on, with a known fix, locating is skipped. Example: pageIndex 3 with a fix
		// requests at once, while pageIndex 1 always locates again.
		if (pageIndex > 1 && location != null) {
			requestOrders();
			return;
		}
		// 先定位, 得到位置后停止定位并请求
		stopLocating();
		// Any earlier locator was stopped just above, so at most one runs at a time. A new manager
		// is made for each locate.
		locationManager = new LocationManager(context);
		locationManager.setLocationListener(new LocationManager.MBDLocationListener() {
			@Override
			public void onLocationReceived(BDLocation fix, LocationManager manager) {
				// Only the first fix is used, because the manager is stopped and cleared before
				// the request.
				stopLocating();
				location = fix;
				requestOrders();
			}
		});
		locationManager.start();
	}

	private void requestOrders() {
		// Sends the page size and index, the list type, the fix and the city code; pageRequest
		// builds the result handler over the shared orders list and adapter.
		RequestUtils.getInstance().loadWayOrders(context, pageSize, pageIndex, position, location, cityCode,
				pageRequest(orders, adapter, "暂无运单"));
	}

	private void stopLocating() {
		// Does nothing when no locator is running, so it can be called both from onDestroy and
		// before a new locate.
		if (locationManager != null) {
			locationManager.stop();
			locationManager = null;
		}
	}

	/**
	 * 选择城市后重新加载最新运单
	 */
	public void onAreaSelected(OpenArea area) {
		// A null area code clears the city instead of throwing.
		cityCode = area.getCode() == null ? null : area.getCode().toString();
		// Going back to page one makes loadData locate again instead of reusing the old fix.
		pageIndex = 1;
		loadData();
	}

	/**
	 * 页面切换时按当前数据重新绑定列表
	 */
	public void bindViews() {
		// The adapter is null until initListView has run.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 移除已被抢的运单
	 */
	public void removeOrder(BasicYunDanInfo order) {
		// A null order, or a list that does not exist yet, leaves nothing to remove.
		if (order == null || orders == null) {
			return;
		}
		// Walks backward so that removing an item does not shift indexes still to be visited.
		// Every entry with the same id is removed, and entries with a null id are kept.
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).getWayBillOrderId() != null
					&& orders.get(i).getWayBillOrderId().equals(order.getWayBillOrderId())) {
				orders.remove(i);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Stops any running locator before the base class tears the fragment down.
		stopLocating();
		super.onDestroy();
	}
}
