/*
 * Fragment counterpart of MyListViewActivity: onCreateView inflates the same layout without a
 * parent, binds the empty-state views, calls the initHeader hook, sets up the list and starts
 * loadData. Results come back through onDataLoaded or onLoadFailed, which manage pageIndex,
 * pageSize and the refresh and load-more flags the same way. pageRequest builds an IRequest that
 * fills a caller-owned list and adapter and routes each outcome into those two methods.
 */
package com.fenrolor.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.request.IRequest;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.xlistview.XListView;

import java.util.List;

/**
 * 实现MyListView上拉刷新、下拉加载的Fragment基类
 * 
 */
public class MyListViewFragment extends BaseFragment {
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
	public int pageSize = PAGE_SIZE;
	public int pageIndex = 1;
	public static final int PAGE_SIZE = 10;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.m,
				null);
		bindViews();
		// initHeader runs after bindViews and before initListView, so an override can reach
		// rootView while listView is still unset.
		initHeader();
		initListView();
		loadData();
		return rootView;
	}


	private void bindViews() {
		emptyLayout = (FrameLayout) rootView
				.findViewById(R.id.V);
		progressBar = (ProgressBar) rootView.findViewById(R.id.bv);
		emptyText = (TextView) rootView.findViewById(R.id.cR);
		emptyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyLayout.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				// Retry restarts from page 1; the text is clickable only after onLoadFailed, since
				// showEmpty disables clicks.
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

	public void initHeader() {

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
			// With pageSize 10, a first page of 4 rows disables load-more and a page of 10 rows
			// enables it.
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
		// Only for this exact message, and only while a host activity exists and is not finishing,
		// a drawable is placed above the text at two thirds of its intrinsic size, so 90 by 60
		// becomes 60 by 40.
		if ("暂无运单".equals(msg) && getActivity() != null
				&& !getActivity().isFinishing()) {
			Drawable draw = getResources().getDrawable(R.drawable.aV);
			draw.setBounds(0, 0, draw.getIntrinsicWidth() * 2 / 3,
					draw.getIntrinsicHeight() * 2 / 3);
			emptyText.setCompoundDrawables(null, draw, null, null);
			emptyText.setCompoundDrawablePadding((int) getResources()
					.getDimension(R.dimen.f));
		}
	};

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
			// A failed load-more of page 3 leaves pageIndex at 2, so the next pull asks for page 3
			// again.
			pageIndex--;
			listView.stopLoadMore();
		}
		if (pageSize != PAGE_SIZE) {// 修正获取数据时的页大小
			pageSize = PAGE_SIZE;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MultiUtils.recycleView(listView);
	}



	/**
	 * 分页列表的请求回调: 第1页先清空, 追加本页数据, 空页显示emptyMsg, 网络异常可点击重试
	 */
	public <T> IRequest pageRequest(final List<T> items, final BaseAdapter adapter, final String emptyMsg) {
		return new IRequest() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(BeanBase bean) {
				// Unchecked cast: the caller must pass a list type matching what the response bean
				// carries in getData.
				List<T> list = (List<T>) bean.getData();
				// Page 1 replaces the list contents and later pages append, so pageIndex must
				// still hold the page this response answers.
				if (pageIndex == 1) {
					items.clear();
				}
				if (list != null) {
					items.addAll(list);
				}
				adapter.notifyDataSetChanged();
				// A null list counts as zero rows, which shows emptyMsg on page 1 or ends
				// load-more on later pages.
				onDataLoaded(list == null ? 0 : list.size(), emptyMsg);
			}

			@Override
			public void onError() {
				// A server-side error is handled like an empty page and, unlike onNetworkError,
				// leaves pageIndex unchanged.
				onDataLoaded(0, emptyMsg);
			}

			@Override
			public void onNetworkError() {
				// A network failure goes to onLoadFailed, which shows the retry text or a toast
				// and rolls the page back.
				onLoadFailed();
			}
		};
	}
}
