/*
 * Shows the details of a finished waybill. onCreate inflates the layout and sets up the title bar.
 * It then reads the T2CompleteInfo extra and binds the views, and after that asks RequestUtils for
 * the details. When the request succeeds with data, fillPlaces loads the address list and goods
 * type, and showSummary writes the date, volume, mileage, remark and freight. The map button works
 * only once details with at least one place have arrived. These steps must stay in this order, as
 * the notes below explain.
 */
package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenrolor.adapter.PlacesAdapter;
import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.PlaceInfo;
import com.fenrolor.bean.T2CompleteDetailsInfo;
import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

public class T2CompleteDetailsActivity extends BaseActivity {
	private View rootView;
	@Bind(R.id.bo)
	ListView listView;
	/** 当前运单的总收入 */
	@Bind(R.id.db)
	TextView priceView;
	/** 当前运单的总车程 */
	@Bind(R.id.ct)
	TextView allKmView;
	/** 当前运单的总体积*/
	@Bind(R.id.do_)
	TextView sizeView;
	/** 当前运单的货物类型 */
	@Bind(R.id.dc)
	TextView productView;
	/** 当前运单的备注 */
	@Bind(R.id.dh)
	TextView remarkView;
	/** 时间*/
	@Bind(R.id.cE)
	TextView dateView;
	
	private T2CompleteInfo completeInfo;
	T2CompleteDetailsInfo details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.u,null);
		setContentView(rootView);
		// refresh passes rootView to the title bar setup, so it must run after the inflate above.
		refresh();
		// readIntent must come before requestDetails. requestDetails reads completeInfo at once,
		// and a null extra would throw there.
		readIntent();
		requestDetails();
	}

	private void requestDetails() {
		// The waybill order id and merchant id come from the intent extra. The two further
		// arguments are passed as empty strings.
		RequestUtils.getInstance().loadCompleteDetail(context,
				completeInfo.getWayBillOrderId(),
				completeInfo.getMerchantId(), "", "",new IRequest() {
					@Override
					public void onSuccess(BeanBase bean) {
						// If the data is null, both fill steps are skipped and the views keep
						// their layout defaults. The network-error and error callbacks below also
						// leave the screen unchanged.
						details = (T2CompleteDetailsInfo) bean.getData();
						if(details != null){
							fillPlaces();
							showSummary();
						}
					}

					@Override
					public void onNetworkError() {

					}

					@Override
					public void onError() {

					}
				});
	}
	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.bq);
		MultiUtils.setupTitleBar(this, rootView, true, null,
				null, title, null, null, null, null);
	}
	/**
	 * Copies only each place's address into a string list. If places is null or empty, the adapter
	 * gets an empty list, but the goods type below is still set.
	 */
	final void fillPlaces() {
		ArrayList<String> list = new ArrayList<String>();
		if(details.getPlaces() != null && details.getPlaces().size() >0){
			ArrayList<PlaceInfo> places = details.getPlaces();
			for (int i = 0; i < places.size(); i++) {
				list.add(places.get(i).getAddress());
			}
		}
		listView.setAdapter(new PlacesAdapter(context, list));
		// 填写货物信息
				productView.setText(details.getGoodsTypes());
	}

	private void readIntent() {
		// The extra key is the fully qualified class name of T2CompleteInfo, so the sender must
		// use the same key.
		completeInfo = (T2CompleteInfo) getIntent().getSerializableExtra(T2CompleteInfo.class.getName());
		// Binding happens here, after the extra is read, but before the request callback writes
		// any of these views.
		ButterKnife.bind(this);
	}

	final void showSummary() {
		// The completion date is reformatted through DateUtils using the two patterns shown, then
		// wrapped in fixed text before and after it.
		dateView.setText("于"+DateUtils.convertDateFormat("yyyy年MM月dd号 HH:mm", "yyyy-MM-dd HH:mm:ss", details.getCompleteDate())+"全部确认收货");
        // The volume, mileage and freight figures each pass through stripDecimalSuffix before
        // their unit is appended.
        sizeView.setText(MultiUtils.stripDecimalSuffix(details.getTotalProductWeight())+ "立方米");
		allKmView.setText(MultiUtils.stripDecimalSuffix(details
				.getTotalMileage()) + "km");
			remarkView.setText(details.getMemo());
		// 总运费
		priceView.setText(MultiUtils.stripDecimalSuffix(details
				.getTotalFreight()) + "元");
	}

	@OnClick(R.id.aP)
	void showPlacesOnMap() {
		// The guard covers taps that come before the request returns, and also results that have
		// no places.
		if (details != null && details.getPlaces() != null && details.getPlaces().size() > 0) {
			MultiUtils.openMap(context, details.getPlaces());
		}
	}
}
