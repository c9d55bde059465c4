/*
 * Shows one order waiting to be loaded, read from the launching intent, and lets the user call the
 * contact, open the route in a map or depart the order. onCreate sets up the title bar first.
 * populateViews then reads the order and binds the views, and only after that can setupPlacesList
 * use details and listView, so the order of these calls must hold. A successful depart request
 * sends a broadcast and closes the screen.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.adapter.Places2Adapter;
import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.bean.T2WaitDetailsInfo;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.DateUtils;
import com.drasalin.utils.Utils;

import java.util.ArrayList;

/**
 * 待装货详情
 */
public class T2WaitDetailsActivity extends BaseActivity{
	/**
	 * Inflated once in onCreate and handed to the title bar setup in refresh.
	 */
	private View rootView;
	/**
	 * Stays null until populateViews reads the intent extra, and every handler below reads it.
	 */
	private T2WaitDetailsInfo details;
	@Bind(R.id.cE)TextView tvDate;
	@Bind(R.id.dc)TextView tvProduct;
	@Bind(R.id.bo)ListView listView;
	@Bind(R.id.ct)TextView tvAllKm;
	@Bind(R.id.do_)TextView tvSize;
	@Bind(R.id.dl)TextView tvShippingBusiness;
	@Bind(R.id.db)TextView tvPrice;
	@Bind(R.id.cn)TextView tvAddress;
	@Bind(R.id.ds)TextView tvTel;
	@Bind(R.id.dn)TextView tvShippingPeople;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.v, null);
		setContentView(rootView);

		refresh();
		populateViews();
		setupPlacesList();
	}

	/**
	 * Skips the first place, so 3 places list the addresses of places 1 and 2; with no places or
	 * one place no adapter is set and the list stays empty.
	 */
	private void setupPlacesList() {
		if (details.getPlaces()!=null && details.getPlaces().size()>1){
			ArrayList<String> arr = new ArrayList<String>();
			ArrayList<PlaceInfo> places = details.getPlaces();
			for (int i = 1; i<places.size(); i++){
				arr.add(places.get(i).getAddress());
			}
			listView.setAdapter(new Places2Adapter(context, arr));
		}
	}

	private void populateViews(){
		/** populate view with details*/
		details = (T2WaitDetailsInfo) getIntent().getSerializableExtra(T2WaitInfo.class.getName());
		// Views are bound here rather than in onCreate, so no bound field may be touched before
		// this method has run.
		ButterKnife.bind(this);
		tvDate.setText(DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss",details.getScheduledDate()));
		tvAddress.setText(details.getStartPoint());
		tvShippingBusiness.setText(details.getMerchantName());
		tvShippingPeople.setText(details.getAdminName());
		tvTel.setText(details.getMobile());
		// Each amount goes through stripDecimalSuffix and then gets its unit appended: cubic
		// meters, km or yuan.
		tvSize.setText(MultiUtils.stripDecimalSuffix(details.getTotalProductWeight())+"立方米");
		tvAllKm.setText(MultiUtils.stripDecimalSuffix(details.getTotalMileage())+"km");
		tvPrice.setText(MultiUtils.stripDecimalSuffix(details.getTotalFreight())+"元");
		tvProduct.setText(details.getGoodsTypes());
	}

	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.bs);
		MultiUtils.setupTitleBar(this, rootView, true, null,
				null,title, null, null,null,null);
	}

	@OnClick(R.id.aP) void showRoute(){
		// Needs at least one place; otherwise the tap is ignored.
		if (details!=null && details.getPlaces()!=null && details.getPlaces().size()>0){
			MultiUtils.openMap(context, details.getPlaces());

		}
	}

	@OnClick(R.id.aS) void callPhone(){
		// Dials the text of the tel view, which populateViews filled from the order's mobile
		// number.
		Utils.dialPhone(context, tvTel.getText().toString());
	}

	@OnClick(R.id.aK) void dispatchOrder(){
		// The requesting flag blocks a second depart request while one is in flight; every callback
		// clears it so the button works again after a failure.
		if (!requesting){
			requesting = true;
			// On success the broadcast tells Tab2Activity to refresh its waiting page and switch
			// to its second tab, and then this screen finishes.
			RequestUtils.getInstance().departOrder(context, details.getWayBillOrderId(), new IRequest() {
				@Override
				public void onSuccess(BeanBase respBase) {
					requesting = false;
					sendBroadcast(new Intent(Tab2Activity.actionWaitFache));
					MultiUtils.showToast(context,"发车成功");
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

	/**
	 * Declared last but read only from click and callback code, so its default of false holds from
	 * the start.
	 */
	boolean requesting = false;
}
