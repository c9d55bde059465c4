/*
 * Shows an in-transit waybill. initListView reads T2TransportingDetailsInfo from the intent and
 * adds a header and a footer to the list. The first place is shown in the footer as the starting
 * point, and the remaining places go to a T2TransportingAdapter. The title bar's right button
 * opens the map with every place once details are present. loadData reports one fixed result and
 * turns off pull-to-refresh, because the details come from the intent and not from a request.
 */
package com.fenrolor.guaguahuode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenrolor.adapter.T2TransportingAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

/**
 * 运输中运单详情页面
 */
public class T2TransportingDetailsActivity extends  MyListViewActivity{
	@Bind(R.id.dx)
	TextView topLineView;
	@Bind(R.id.aj)
	ImageView arrowImage;
	/** 启始地标图片 */
	@Bind(R.id.as)
	ImageView placeImage;
	/** 起始地地址 */
	@Bind(R.id.da)
	TextView placeNameView;
	/** 装卸商家名称 */
	@Bind(R.id.de)
	TextView receivingBusinessView;
	/** 装卸人名 */
	@Bind(R.id.df)
	TextView receivingPeopleView;
	/** 装卸人手机号 */
	@Bind(R.id.ds)
	TextView telView;
	@Bind(R.id.at)
	ImageView receivedImage;
	TextView dateView;
	@Bind(R.id.ct)
	TextView allKmView;
	@Bind(R.id.do_)
	TextView sizeView;
	@Bind(R.id.dh)
	TextView remarkView;
	@Bind(R.id.dc)
	TextView productView;
	@Bind(R.id.db)
	TextView priceView;
	@Bind(R.id.cx)
	TextView businessTitleView;

	private View headerView;
	private View footerView;
	T2TransportingDetailsInfo details;

	/**
	 * firstPlace is null when the list of places is null or empty. bindViews then leaves the place
	 * fields untouched.
	 */
	private PlaceDetailsInfo firstPlace;
	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.br);
		// The right-side icon's listener checks details at click time, so a tap before
		// initListView runs does nothing.
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, R.drawable.bp,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (details != null && details.getPlaces() != null) {
							MultiUtils.openMapWithDetails(context, details.getPlaces());
						}
					}
				}, null, null);
	}

	/**
	 * Reads details from the intent; a missing extra throws at getPlaces. With no places the
	 * footer keeps no departure point and the list stays empty.
	 */
	@Override
	public void initListView() {
		super.initListView();
		details = (T2TransportingDetailsInfo) getIntent()
				.getSerializableExtra(T2TransportingDetailsInfo.class.getName());
		headerView = getLayoutInflater().inflate(R.layout.V, null);
		// The header is only inflated and added to the list. Only the footer gets bound to fields.
		footerView = getLayoutInflater().inflate(R.layout.E, null);

		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		ArrayList<PlaceDetailsInfo> secondToListPlaces = new ArrayList<PlaceDetailsInfo>();
		ArrayList<PlaceDetailsInfo> places = details.getPlaces();
		// For example, with places [A, B, C], firstPlace is A and the adapter gets [B, C]. With
		// only [A], the adapter gets an empty list.
		firstPlace = places != null && places.size() > 0 ? places.get(0) : null;
		// bindHeader must run after footerView is inflated and firstPlace is set, because it binds
		// the footer and fills it from firstPlace.
		bindHeader();

		if (places != null && places.size() > 1) {
			int size = places.size();

			for (int i = 1; i < size; i++) {
				secondToListPlaces.add(places.get(i));
			}
		}
		listView.setAdapter(new T2TransportingAdapter(context, secondToListPlaces));
	}

	private void bindHeader() {
		// rootView comes from the base class and is searched directly, outside the footer binding.
		dateView = (TextView) rootView.findViewById(R.id.cE);

		ButterKnife.bind(this, footerView);
		// The top line becomes INVISIBLE and keeps its space, while the arrow becomes GONE and
		// takes up no space.
		topLineView.setVisibility(View.INVISIBLE);

		arrowImage.setVisibility(View.GONE);
		placeImage.setImageResource(R.drawable.ek);
		bindViews();
	}

	@Override
	public void loadData() {
		super.loadData();
		// The arguments 1 and an empty string are passed to the base class as fixed values, since
		// nothing is fetched here.
		onDataLoaded(1, "");
		listView.setPullRefreshEnable(false);
	}

	protected void bindViews() {

		if (details != null) {
			// The departure date is reformatted through DateUtils using the two patterns shown.
			dateView.setText("于" + DateUtils.convertDateFormat("yyyy年MM月dd日 HH:mm", "yyyy-MM-dd HH:mm:ss", details.getDepartureDate()) + " 发车");
		}

		businessTitleView.setText("发货商家:");
		if (firstPlace != null) {
			placeNameView.setText(firstPlace.getAddress());

			receivingBusinessView.setText(firstPlace.getTradeName());
			
			receivingPeopleView.setText(firstPlace.getMemberName());
			telView.setText(firstPlace.getMemberMoile());
			// The received marker is hidden for the starting point, but keeps its space in the
			// layout.
			receivedImage.setVisibility(View.INVISIBLE);
		}

		if (details != null) {
			allKmView.setText("约" + MultiUtils.stripDecimalSuffix(details.getTotalMileage()) + "km");
			sizeView.setText(MultiUtils.stripDecimalSuffix(details.getTotalProductWeight()) + "立方米");
			remarkView.setText(details.getMemo());

			productView.setText(details.getGoodsTypes());

			// The freight is appended as returned, without stripDecimalSuffix, unlike the mileage
			// and volume above.
			priceView.setText(details.getTotalFreight() + "元");
		}
	}

}
