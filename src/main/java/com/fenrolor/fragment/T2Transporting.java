/*
 * Shows the one order that is currently being transported, in the same layout as its details page.
 * The header holds the departure time. The adapter lists every place after the first. The footer
 * shows the first place plus mileage, volume, memo, goods and freight. loadData fetches the
 * transporting orders and passes the first one to show(), which refills stops, the header and the
 * footer; null empties the list and hides both. Any row tap opens T2TransportingDetailsActivity
 * for that order, and onDataLoaded gets a count of only 0 or 1.
 */
package com.fenrolor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrolor.adapter.T2TransportingAdapter;
import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.PlaceDetailsInfo;
import com.fenrolor.bean.T2TransportingDetailsInfo;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.guaguahuode.T2TransportingDetailsActivity;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.utils.DateUtils;

import java.util.ArrayList;

/**
 * 运输中运单: 与运输中详情页相同的显示, 头部为发车时间, 底部为装货地与运单信息, 中间为可展开的卸货地;
 * 同一时间只有一单在运输中, 不分页
 */
public class T2Transporting extends MyListViewFragment {
	/**
	 * The order on screen, or null; set only by show() and read by the row click.
	 */
	private T2TransportingDetailsInfo order;
	/** 装货地之后的卸货地 */
	private ArrayList<PlaceDetailsInfo> stops;
	private T2TransportingAdapter adapter;
	private View headerView;
	private View footerView;

	@Override
	public void initListView() {
		super.initListView();
		stops = new ArrayList<PlaceDetailsInfo>();
		headerView = getActivity().getLayoutInflater().inflate(R.layout.V, null);
		footerView = getActivity().getLayoutInflater().inflate(R.layout.E, null);
		// 没有运单时头部和底部收起, 外层不占高度
		listView.addHeaderView(wrap(headerView));
		listView.addFooterView(wrap(footerView));
		adapter = new T2TransportingAdapter(context, stops);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row, header and footer included, opens the same order; with no order shown
				// a tap does nothing.
				if (order != null) {
					Intent intent = new Intent(context, T2TransportingDetailsActivity.class);
					intent.putExtra(T2TransportingDetailsInfo.class.getName(), order);
					startActivity(intent);
				}
			}
		});
		// Run once with null so both views start hidden and stops starts empty; it must come after
		// the adapter is created, because show() notifies it.
		show(null);
	}

	private View wrap(View view) {
		// The list keeps the holder, not the inner view, so hiding the inner view with GONE leaves
		// the holder nothing to wrap.
		LinearLayout holder = new LinearLayout(context);
		holder.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return holder;
	}

	@Override
	public void loadData() {
		super.loadData();
		RequestUtils.getInstance().loadTransportingOrders(context, userDetail.getUserId(), new IRequest() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BeanBase bean) {
				ArrayList<T2TransportingDetailsInfo> list = (ArrayList<T2TransportingDetailsInfo>) bean.getData();
				// Only the first returned order is used; a null or empty list is shown as no
				// order.
				show(list != null && list.size() > 0 ? list.get(0) : null);
				// order has just been set by show(), so the count is 1 exactly when an order is on
				// screen.
				onDataLoaded(order == null ? 0 : 1, "暂无运单");
			}

			@Override
			public void onError() {
				// A server error is reported like an empty result, but show() is not called, so
				// the last order stays on screen.
				onDataLoaded(0, "暂无运单");
			}

			@Override
			public void onNetworkError() {
				onLoadFailed();
			}
		});
	}

	private void show(T2TransportingDetailsInfo details) {
		order = details;
		// stops is the list the adapter was built with, so it is refilled in place; places [A, B,
		// C] gives firstPlace A and stops [B, C].
		stops.clear();
		ArrayList<PlaceDetailsInfo> places = details == null ? null : details.getPlaces();
		PlaceDetailsInfo firstPlace = places != null && places.size() > 0 ? places.get(0) : null;
		for (int i = 1; places != null && i < places.size(); i++) {
			stops.add(places.get(i));
		}
		adapter.notifyDataSetChanged();
		headerView.setVisibility(details == null ? View.GONE : View.VISIBLE);
		footerView.setVisibility(details == null ? View.GONE : View.VISIBLE);
		// Hidden views keep their old texts; they are only rewritten when an order arrives.
		if (details == null) {
			return;
		}
		text(headerView, R.id.cE).setText("于" + DateUtils.convertDateFormat("yyyy年MM月dd日 HH:mm",
				"yyyy-MM-dd HH:mm:ss", details.getDepartureDate()) + " 发车");

		// 装货地: 不显示连线、箭头和收货标记, 用起点图标
		text(footerView, R.id.dx).setVisibility(View.INVISIBLE);
		footerView.findViewById(R.id.aj).setVisibility(View.GONE);
		footerView.findViewById(R.id.at).setVisibility(View.INVISIBLE);
		((ImageView) footerView.findViewById(R.id.as)).setImageResource(R.drawable.ek);
		text(footerView, R.id.cx).setText("发货商家:");
		// Without a first place, the address and contact texts keep whatever they showed before.
		if (firstPlace != null) {
			text(footerView, R.id.da).setText(firstPlace.getAddress());
			text(footerView, R.id.de).setText(firstPlace.getTradeName());
			text(footerView, R.id.df).setText(firstPlace.getMemberName());
			text(footerView, R.id.ds).setText(firstPlace.getMemberMoile());
		}
		text(footerView, R.id.ct).setText("约" + MultiUtils.stripDecimalSuffix(details.getTotalMileage()) + "km");
		text(footerView, R.id.do_).setText(MultiUtils.stripDecimalSuffix(details.getTotalProductWeight()) + "立方米");
		text(footerView, R.id.dh).setText(details.getMemo());
		text(footerView, R.id.dc).setText(details.getGoodsTypes());
		text(footerView, R.id.db).setText(details.getTotalFreight() + "元");
	}

	private TextView text(View parent, int id) {
		return (TextView) parent.findViewById(id);
	}

	/**
	 * 页面被选中或列表有变化时重新加载
	 */
	public void onVisibilityChanged(boolean visible) {
		// pageIndex is reset for the base class even though this list loads only one order.
		if (listView != null) {
			pageIndex = 1;
			loadData();
		}
	}
}
