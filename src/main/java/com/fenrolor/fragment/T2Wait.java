/*
 * Lists the orders waiting to be loaded, page by page. The backing list and adapter are filled
 * through pageRequest, and onVisibilityChanged reloads from page 1.
 */
package com.fenrolor.fragment;

import com.fenrolor.adapter.T2WaitAdapter;
import com.fenrolor.base.MyListViewFragment;
import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.request.RequestUtils;

import java.util.ArrayList;

/**
 * 待装货运单列表
 */
public class T2Wait extends MyListViewFragment {
	/** 服务器按T2WaitDetailsInfo解析, 详情页按此类型读取 */
	private ArrayList<T2WaitInfo> orders;
	private T2WaitAdapter adapter;

	@Override
	public void initListView() {
		super.initListView();
		orders = new ArrayList<T2WaitInfo>();
		// 退单弹窗显示在页面根布局上, 点击行时它已在窗口中
		adapter = new T2WaitAdapter(context, orders, rootView);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		super.loadData();
		RequestUtils.getInstance().loadShipmentOrders(context, userDetail.getUserId(), pageSize, pageIndex,
				pageRequest(orders, adapter, "暂无运单"));
	}

	/**
	 * 页面被选中或列表有变化时重新加载第一页
	 */
	public void onVisibilityChanged(boolean visible) {
		// Ignored until initListView has created the list view.
		if (listView != null) {
			pageIndex = 1;
			loadData();
		}
	}
}
