/*
 * Shows a nearby or newest order and lets the driver grab it. onCreate reads the BasicYunDanInfo
 * extra, finds the views and requests the full details by wayBillOrderId; showDetails fills the
 * place list and texts when the details arrive. The map button works only once details with places
 * have loaded. The grab button sends one request at a time. A successful grab broadcasts the order
 * to the near and newest lists, tells the waiting list to reload, and closes the screen.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrolor.adapter.PlacesAdapter;
import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BasicYunDanDetailsInfo;
import com.fenrolor.bean.BasicYunDanInfo;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

/**
 * 附近/最新运单详情：显示运单并抢单
 */
public class Near2NewestOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	private View rootView;
	private ListView listView;
	private TextView priceView, allKmView, sizeView, productView, remarkView, dateView;

	private BasicYunDanInfo orderInfo;
	/**
	 * Null until the detail request succeeds with data; onClick checks it before opening the map.
	 */
	BasicYunDanDetailsInfo details;
	/**
	 * True while a grab request is in flight; every callback clears it, so repeated taps send one
	 * request.
	 */
	boolean requesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.activity_near2newest_order_details, null);
		setContentView(rootView);
		refresh();
		// Required: both the detail request and the grab use its wayBillOrderId.
		orderInfo = (BasicYunDanInfo) getIntent().getSerializableExtra(BasicYunDanInfo.class.getName());
		listView = (ListView) findViewById(R.id.bo);
		priceView = (TextView) findViewById(R.id.db);
		allKmView = (TextView) findViewById(R.id.ct);
		sizeView = (TextView) findViewById(R.id.do_);
		productView = (TextView) findViewById(R.id.dc);
		remarkView = (TextView) findViewById(R.id.dh);
		dateView = (TextView) findViewById(R.id.cE);
		findViewById(R.id.aP).setOnClickListener(this);
		findViewById(R.id.aK).setOnClickListener(this);
		requestDetails();
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.orderpool_details_title);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
	}

	private void requestDetails() {
		RequestUtils.getInstance().loadOrderDetail(context, orderInfo.getWayBillOrderId(), "", "", new IRequest() {
			@Override
			public void onSuccess(BeanBase bean) {
				details = (BasicYunDanDetailsInfo) bean.getData();
				// With no data, the views keep their layout texts.
				if (details != null) {
					showDetails();
				}
			}

			@Override
			public void onError() {
			}

			@Override
			public void onNetworkError() {
			}
		});
	}

	/**
	 * Called only after details has been checked for null; its place list may still be null.
	 */
	final void showDetails() {
		ArrayList<String> list = new ArrayList<String>();
		// Each place becomes one address row; null places give an empty list.
		if (details.getPlaces() != null) {
			for (PlaceInfo place : details.getPlaces()) {
				list.add(place.getAddress());
			}
		}
		listView.setAdapter(new PlacesAdapter(context, list));
		dateView.setText("计划于" + DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss",
				details.getScheduledDate()) + "出发");
		productView.setText(details.getGoodsTypes());
		sizeView.setText(MultiUtils.stripDecimalSuffix(details.getTotalProductWeight()) + "立方米");
		allKmView.setText(MultiUtils.stripDecimalSuffix(details.getTotalMileage()) + "km");
		remarkView.setText(details.getMemo());
		priceView.setText(MultiUtils.stripDecimalSuffix(details.getTotalFreight()) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aP:// 地图
			// Taps before the details load, or on an order with no places, do nothing.
			if (details != null && details.getPlaces() != null && details.getPlaces().size() > 0) {
				MultiUtils.openMap(context, details.getPlaces());
			}
			break;
		case R.id.aK:// 抢单
			grabOrder();
			break;
		}
	}

	private void grabOrder() {
		// A tap while a grab is pending is dropped.
		if (requesting) {
			return;
		}
		requesting = true;
		RequestUtils.getInstance().grabOrder(context, userDetail.getUserId(), orderInfo.getWayBillOrderId(), new IRequest() {
			@Override
			public void onSuccess(BeanBase bean) {
				requesting = false;
				MultiUtils.showToast(context, "抢单成功");
				// 从附近和最新列表中移除该运单
				Intent near = new Intent(Tab1Activity.actionNear);
				near.putExtra(BasicYunDanInfo.class.getName(), orderInfo);
				// The order goes with each broadcast as an extra so the receiving list can tell
				// which entry to remove.
				sendBroadcast(near);
				Intent newest = new Intent(Tab1Activity.actionNewest);
				newest.putExtra(BasicYunDanInfo.class.getName(), orderInfo);
				sendBroadcast(newest);
				// 待装货列表重新加载该运单
				sendBroadcast(new Intent(Tab2Activity.actionWaitExitOrder));
				// The screen closes only on success; on failure the flag is cleared and the driver
				// can try again.
				finish();
			}

			@Override
			public void onError() {
				requesting = false;
			}

			@Override
			public void onNetworkError() {
				requesting = false;
			}
		});
	}
}
