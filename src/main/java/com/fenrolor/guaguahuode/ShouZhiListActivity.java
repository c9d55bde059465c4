/*
 * Shows a paged list of the user's balance details. initListView builds an empty list and its
 * adapter. loadData requests one page for the current user with the inherited pageIndex and
 * pageSize, then reports how many items arrived.
 */
package com.fenrolor.guaguahuode;

import com.fenrolor.adapter.ShouZhiAdapter;
import com.fenrolor.base.MyListViewActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.ShouZhiInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;

import java.util.ArrayList;

/**
 * 收支明细页面
 */

public class ShouZhiListActivity extends MyListViewActivity {
    /**
     * The adapter shares this list, so changes show after notifyDataSetChanged.
     */
    ArrayList<ShouZhiInfo> dataList;
    ShouZhiAdapter adapter;

    @Override
    public void refresh() {
        super.refresh();
        String title = getResources().getString(R.string.bp);
        MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
    }

    @Override
    public void initListView() {
        super.initListView();
        listView.setPullRefreshEnable(false);
        listView.setPadding(0, (int) getResources().getDimension(R.dimen.e), 0, 0);
        dataList = new ArrayList<ShouZhiInfo>();
        adapter = new ShouZhiAdapter(context, dataList);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        super.loadData();
        RequestUtils.getInstance().loadBalanceDetails(context, userDetail.getUserId(), pageIndex, pageSize, new IRequest() {
            @Override
            public void onSuccess(BeanBase bean) {
                ArrayList<ShouZhiInfo> pageItems = (ArrayList<ShouZhiInfo>) bean.getData();
                // Page 1 replaces the contents and later pages append. For example, 10 items on
                // page 1 followed by 4 on page 2 gives 14 rows.
                if (pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(pageItems);
                adapter.notifyDataSetChanged();
                // Reports this page's item count, not the total, along with the empty-list
                // message.
                onDataLoaded(pageItems.size(), "暂时没有收支明细");
            }

            @Override
            public void onError() {
                // A failed first page empties the list; on later pages the existing rows stay.
                if (pageIndex == 1) {
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                }
                onDataLoaded(0, "暂时没有收支明细");
            }

            @Override
            public void onNetworkError() {
                // A network failure goes to the base class's failure handling and leaves the list
                // untouched.
                onLoadFailed();
            }
        });
    }
}
