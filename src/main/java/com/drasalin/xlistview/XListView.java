/*
 * A ListView that adds a pull-down refresh header and a footer that loads more on a pull-up or a
 * click. onTouchEvent turns finger moves into header height or footer bottom margin, scaled by
 * OFFSET_RATIO. On release it decides whether to start a refresh or a load. A Scroller then
 * animates the height or margin back, frame by frame from computeScroll, and scrollBack says which
 * of the two it drives. The caller hears of each action through IXListViewListener and must call
 * stopRefresh or stopLoadMore when done; until then no second refresh or load starts.
 */
package com.drasalin.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.drasalin.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 带下拉刷新头部和上拉加载更多底部的ListView; 头部和底部各只有一个
 */
public class XListView extends ListView {
	/**
	 * Header and footer states. NORMAL is idle, READY means releasing now triggers the action, and
	 * LOADING means the action is running. Only the header's state is stored.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/**
	 * 拖动距离除以此值后作为头部/底部的伸展距离
	 */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * 底部上拉超过此距离(px)松手即加载更多
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Length in milliseconds of the snap-back animation.
	 */
	private static final int SCROLL_DURATION = 400;
	/**
	 * Values of scrollBack that tell computeScroll whether the running scroll sets the header
	 * height or the footer margin.
	 */
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;

	/**
	 * Raw y of the previous touch event. A value of -1 means no gesture is in progress, so the
	 * next event sets it first.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private int scrollBack;
	private IXListViewListener listener;

	private View headerView;
	private LinearLayout headerContainer;
	private View headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Full height of the header content, read from its layout params at init. Pulling the visible
	 * header past this height arms a refresh.
	 */
	private int headerHeight;
	/**
	 * Kept so setHeaderState can skip the view updates when the state does not change.
	 */
	private int headerState = STATE_NORMAL;

	private View footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerHint;
	/**
	 * Makes sure the footer is added to the list only once, even if the adapter is replaced.
	 */
	private boolean footerAdded;

	private boolean enablePullRefresh = true;
	private boolean refreshing;
	/**
	 * Off until setPullLoadEnable(true) is called.
	 */
	private boolean enablePullLoad;
	private boolean loadingMore;

	public XListView(Context context) {
		super(context);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);

		headerView = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContainer = (LinearLayout) headerView.findViewById(R.id.xlistview_header_container);
		headerContent = headerView.findViewById(R.id.xlistview_header_content);
		headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		// This is a pixel height only when the layout gives the content a fixed height rather than
		// the wrap or match constants.
		headerHeight = headerContent.getLayoutParams().height;
		// Added as a non-selectable header at construction, so it sits at position 0.
		// getFirstVisiblePosition() == 0 therefore means the header row is on screen.
		addHeaderView(headerView, null, false);

		footerView = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footerView.findViewById(R.id.xlistview_footer_content);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint);
		// The footer content starts GONE and appears only once pull-load is enabled.
		footerContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, as the last footer, after any footer the screen added itself.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		// INVISIBLE hides the content but keeps its space in the layout.
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Enabling clears any unfinished load flag, so the footer starts idle and clickable.
			loadingMore = false;
			setFooterState(STATE_NORMAL);
			footerContent.setVisibility(View.VISIBLE);
			footerContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			footerContent.setVisibility(View.GONE);
			footerContent.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 刷新结束, 收起头部
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			// Stamps the time of the last refresh in the header as month-day hour:minute, using
			// the default locale.
			headerTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
			setHeaderState(STATE_NORMAL);
			// Since refreshing is now false, resetHeaderHeight animates the header all the way to
			// 0.
			resetHeaderHeight();
		}
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			setFooterState(STATE_NORMAL);
		}
	}

	private void startLoadMore() {
		// One load at a time: a click or pull while a page is loading does nothing.
		if (!enablePullLoad || loadingMore) {
			return;
		}
		// Set before the listener is called, so a repeated call during onLoadMore returns early.
		loadingMore = true;
		setFooterState(STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderState(int state) {
		// Skipping an unchanged state avoids resetting the arrow and text on every move event.
		if (state == headerState) {
			return;
		}
		headerArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// The arrow turns 180 degrees in READY.
		headerArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			headerHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			headerHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			headerHint.setText(R.string.xlistview_header_hint_normal);
		}
		headerState = state;
	}

	/**
	 * Each call sets the views directly. In LOADING the hint view is invisible and holds the
	 * normal text.
	 */
	private void setFooterState(int state) {
		footerProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		footerHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private int getVisibleHeaderHeight() {
		// The visible header height is the container's layout height, which both the drag and the
		// scroller change; the content inside keeps headerHeight.
		return headerContainer.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		// Clamped at 0, so pushing up never gives a negative layout height.
		lp.height = Math.max(height, 0);
		headerContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Adds the drag step to the current height, e.g. 120 + 30 = 150.
		setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
		if (!refreshing) {
			// While a refresh runs, the header stays in LOADING whatever its height.
			setHeaderState(getVisibleHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list pinned to the top, so the growing header pushes the rows down.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = getVisibleHeaderHeight();
		// Nothing to animate when the header is closed, or when it is refreshing and not pulled
		// past full height. Example: a refreshing header pulled to 200 with headerHeight 100
		// scrolls back to 100.
		if (height == 0 || (refreshing && height <= headerHeight)) {
			return;
		}
		// While refreshing the header stays open at its full height.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollBack = SCROLLBACK_HEADER;
		// startScroll takes a start value and a delta. From 200 with a final height of 100 the
		// delta is -100, and computeScroll applies getCurrY on each frame.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private int getFooterBottomMargin() {
		// The footer's stretch is stored as the bottom margin of its content, not as a height.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottomMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		footerContent.setLayoutParams(lp);
	}

	private void updateFooterHeight(float delta) {
		// The READY test uses the value before clamping. Example: a margin of 40 plus a step of 15
		// gives 55, which is over 50, so the footer turns READY.
		int height = getFooterBottomMargin() + (int) delta;
		if (!loadingMore) {
			setFooterState(height > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
		}
		setFooterBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = getFooterBottomMargin();
		// Only a stretched footer needs to animate back to margin 0.
		if (bottomMargin > 0) {
			scrollBack = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose DOWN event never reached this view, so the first MOVE does not
		// measure from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header follows the finger while it is already open or while the finger moves
			// down, so moving up with the header open shrinks it again. Example: a 90 px drag
			// divided by 1.8 opens it 50 px.
			if (enablePullRefresh && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// At the top: pulling down opens the header.
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (enablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterBottomMargin() > 0 || deltaY < 0)) {
				// At the bottom: pulling up stretches the footer.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Any other action, such as UP or CANCEL, ends the gesture. lastY goes back to -1 and
			// the release position decides the outcome.
			lastY = -1;
			// Releasing with the header past full height starts one refresh, because the
			// refreshing flag blocks a second start. The header then snaps back to full height
			// while refreshing, or closes.
			if (getFirstVisiblePosition() == 0) {
				if (enablePullRefresh && !refreshing
						&& getVisibleHeaderHeight() > headerHeight) {
					refreshing = true;
					setHeaderState(STATE_LOADING);
					if (listener != null) {
						listener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// Releasing with the footer stretched more than 50 px starts a load, the same as
				// clicking the footer.
				if (enablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event is still passed on, so normal list scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs. Each frame moves the header
		// height or footer margin to getCurrY and posts another redraw until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (scrollBack == SCROLLBACK_HEADER) {
				setVisibleHeaderHeight(scroller.getCurrY());
			} else {
				setFooterBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 下拉刷新和上拉加载的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called when a pull past full header height is released. Call stopRefresh when the
		 * refresh is done.
		 */
		void onRefresh();

		/**
		 * Called on a footer click or a long enough pull-up. Call stopLoadMore when the load is
		 * done.
		 */
		void onLoadMore();
	}
}
