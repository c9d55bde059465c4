/*
 * Lists the cities where the service is open. initListView backs the list with a mutable list and
 * its adapter, and loadData fetches the areas, fills that list and reports the count or failure to
 * the base list screen.
 */
package com.fenrolor.guaguahuode;

import android.view.View;

import com.fenrolor.adapter.CityListAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.request.IRequestDetail;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

/* 城市列表展示 */
public class CityListActivity extends MyListViewActivity {

	ArrayList<OpenArea> areas;
	CityListAdapter adapter;

	private View headerView, footerView;

	@Override
	public void refresh() {
		super.refresh();
		String titleString = getResources().getString(R.string.aI);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, titleString, null, null, null, null);
	}

	/**
	 * Starts true so the very first load may use cached areas; every later load counts as a
	 * refresh.
	 */
	private boolean firstLoad = true;

	@Override
	public void initListView() {
		super.initListView();
		areas = new ArrayList<OpenArea>();
		adapter = new CityListAdapter(context, areas);
		listView.setAdapter(adapter);
	}

	@Override
	public void loadData() {
		super.loadData();
		if (!firstLoad) {
			// Evicts the cached OpenArea entry so a reload fetches fresh data instead of reusing
			// the cached list.
			RequestUtils.getInstance().getCache().remove(OpenArea.class.getName());
		}
		firstLoad = false;
		IRequestDetail<ArrayList<OpenArea>> iRequestDetail = new IRequestDetail<ArrayList<OpenArea>>() {

			@Override
			public void onSuccess(ArrayList<OpenArea> success) {
				// Page 1 replaces the list contents, while other pages append to them.
				if (pageIndex == 1) {
					areas.clear();
				}
				areas.addAll(success);
				adapter.notifyDataSetChanged();
				onDataLoaded(success.size(), "暂时没有开通城市的数据!");
			}

			@Override
			public void onError() {
				onDataLoaded(0, "暂时没有开通城市的数据!");
			}

			@Override
			public void onNetworkError() {
				onLoadFailed();
			}
		};

		RequestUtils.getInstance().loadOpenAreas(context, iRequestDetail);
	}

}
