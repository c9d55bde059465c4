/*
 * Activity base for a paged XListView screen. onCreate inflates the shared layout, binds the
 * empty-state views, sets up the list and calls loadData, which subclasses override to request
 * page pageIndex of pageSize rows and then report through onDataLoaded or onLoadFailed.
 * Pull-to-refresh resets pageIndex to 1, load-more increments it, and each result switches both
 * pull flags on the list.
 */
package com.fenrolor.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.xlistview.XListView;

/**
 * 实现MyListView上拉刷新、下拉加载的Activity基类
 * 
 */
public class MyListViewActivity extends BaseActivity {
	public FrameLayout emptyLayout;
	public TextView emptyText;
	public ProgressBar progressBar;
	/**
	 * 主布局
	 */
	public View rootView;
	/**
	 * 列表，需要在子类中进行设置适配器
	 */
	public XListView listView;
	/**
	 * A subclass may change this before a load; onDataLoaded and onLoadFailed restore PAGE_SIZE,
	 * so a changed size lasts for one request.
	 */
	public int pageSize = PAGE_SIZE;
	public int pageIndex = 1;
	public static final int PAGE_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.m,
				null);
		setContentView(rootView);
		setParent(rootView);
		// Views must be bound and the list set up before loadData, because its result callbacks
		// touch progressBar, emptyText and listView.
		bindViews();
		refresh();
		initListView();
		loadData();
	}

	private void bindViews() {
		emptyLayout = (FrameLayout) rootView
				.findViewById(R.id.V);
		progressBar = (ProgressBar) rootView.findViewById(R.id.bv);
		emptyText = (TextView) rootView.findViewById(R.id.cR);
		// Tapping the message retries from page 1; it is clickable only after onLoadFailed shows
		// the network error, since showEmpty turns clicks off.
		emptyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				pageIndex = 1;
				loadData();
			}
		});
	}

	/**
	 * 可看情况进行初始化, 调用后, 必须设置adapter
	 */
	public void initListView() {
		listView = (XListView) rootView
				.findViewById(R.id.dU);
		listView.setDividerHeight(0);
		// Both pulls stay off until the first result arrives; onDataLoaded enables them.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setBackgroundResource(R.color.k);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadData();
			}

			@Override
			public void onLoadMore() {
				pageIndex++;
				loadData();
			}
		});
	}

	public void loadData() {

	}

	@Override
	public void refresh() {

	}

	/**
	 * 列表更新后调用（包括上拉刷新，下拉加载）
	 * 
	 * @param dataSize
	 *            本次加载的数据条数
	 */
	public void onDataLoaded(int dataSize, String msg) {
		progressBar.setVisibility(View.GONE);
		// 根据响应的数据更新listView的视图
		if (pageIndex == 1) {
			listView.stopRefresh();
			if (dataSize != 0) {// 当前有数据
				emptyLayout.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
				listView.setPullRefreshEnable(true);
			} else {// 当前没有数据
				showEmpty(msg);
				listView.setPullRefreshEnable(false);
			}

			updateLoadMoreState(dataSize);
		} else {// 下拉加载返回
			listView.stopLoadMore();
			updateLoadMoreState(dataSize);
		}

		if (pageSize != PAGE_SIZE) {// 修正获取数据时的页大小
			pageSize = PAGE_SIZE;
		}

	}

	/**
	 * 动态更新"下拉加载"视图
	 */
	private void updateLoadMoreState(int dataSize) {
		// A short page marks the end: with pageSize 10, a result of 10 rows keeps load-more on,
		// while 7 rows turns it off.
		if (dataSize < pageSize) {
			listView.setPullLoadEnable(false);
		} else {
			listView.setPullLoadEnable(true);
		}
	}

	/**
	 * 数据为空
	 */
	private void showEmpty(String msg) {
		emptyLayout.setVisibility(View.VISIBLE);
		emptyText.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(msg)) {
			msg = "数据为空!";
		}
		emptyText.setText(msg);
		emptyText.setClickable(false);
	}

	/**
	 * 请求数据失败调用
	 */
	public void onLoadFailed() {
		progressBar.setVisibility(View.GONE);
		if (listView.getAdapter() != null
				&& listView.getAdapter().getCount() != 2) {
			MultiUtils.showToast(context, "网络异常,请检查你的网络,然后点击重试!");
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText("网络异常,请检查你的网络,然后点击重试!");
			emptyText.setClickable(true);
		}
		if (pageIndex == 1) {
			pageIndex = 1;
			listView.stopRefresh();
		} else {
			// A failed load-more rolls pageIndex back, so after a failure on page 3 the next
			// load-more asks for page 3 again.
			pageIndex--;
			listView.stopLoadMore();
		}
		if (pageSize != PAGE_SIZE) {// 修正获取数据时的页大小
			pageSize = PAGE_SIZE;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MultiUtils.recycleView(listView);
	}

}
