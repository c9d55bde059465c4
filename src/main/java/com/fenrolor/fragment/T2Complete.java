/*
 * Lists the driver's completed orders page by page. initListView builds the list and its adapter.
 * loadData asks the server for the page at pageIndex and passes the list and adapter to
 * pageRequest, which fills them. Tapping a row opens T2CompleteDetailsActivity with that row's
 * order.
 */
package com.fenrolor.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrolor.adapter.T2CompleteAdapter;
import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.bean.T2CompleteInfo;
import com.fenrolor.guaguahuode.T2CompleteDetailsActivity;
import com.fenrolor.request.RequestUtils;

import java.util.ArrayList;

/**
 * 已收货运单列表
 */
public class T2Complete extends MyListViewFragment {
	private ArrayList<T2CompleteInfo> orders;
	private T2CompleteAdapter adapter;

	@Override
	public void initListView() {
		super.initListView();
		orders = new ArrayList<T2CompleteInfo>();
		adapter = new T2CompleteAdapter(context, orders);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 列表的下拉刷新头占了前面的位置
				int index = position - listView.getHeaderViewsCount();
				// The range check also ignores taps on header or footer rows; with one header,
				// list position 1 maps to order index 0.
				if (index >= 0 && index < orders.size()) {
					Intent intent = new Intent(context, T2CompleteDetailsActivity.class);
					intent.putExtra(T2CompleteInfo.class.getName(), orders.get(index));
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		RequestUtils.getInstance().loadCompletedOrders(context, userDetail.getUserId(), pageSize, pageIndex,
				pageRequest(orders, adapter, "暂无运单"));
	}

	/**
	 * 页面被选中或列表有变化时重新加载第一页
	 */
	public void onVisibilityChanged(boolean visible) {
		// Calls that arrive before the list view exists are ignored; afterwards the list always
		// restarts from page 1.
		if (listView != null) {
			pageIndex = 1;
			loadData();
		}
	}
}
