/*
 * Vertical LinearLayout that puts a header above and a footer below an inflated AdapterView or
 * ScrollView and turns an over-scroll drag into pull-down-to-refresh or pull-up-to-load.
 * onInterceptTouchEvent takes the gesture only when canPull finds the content at its top or bottom
 * and records the direction; onTouchEvent then feeds each move to the header or footer, and on
 * release starts a Scroller whose values computeScroll applies. Both directions are expressed
 * through the header's top margin: -headerHeight is hidden, 0 shows the header, and -(headerHeight
 * + footerHeight) or less means the footer pull went far enough. The owner learns of refreshes
 * through IPullToRefreshViewListener and must call the matching Complete method to slide back.
 */
package com.drasalin.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 下拉刷新,上拉加载
 * 1.headerView的显示与隐藏受headerEnabled影响
 * 2.布局中须包含AdapterView或ScrollView
 */

public class PullToRefreshView extends LinearLayout {
    private static final int PULL_FROM_FOOTER = 0;//上拉加载
    private static final int PULL_FROM_HEADER = 1;//下拉刷新
    private static final int SCROLL_DURATION = 400;//滚动时长

    private PullHeaderView headerView;
    private PullFooterView footerView;
    private Scroller scroller;
    /**
     * The 10 is only a placeholder; init replaces it with the device's scaled touch slop.
     */
    private int touchSlop = 10;         // 由SDK提供的可以触发onScroll事件的最小距离
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and advanced on each move in onTouchEvent, so
     * each dy is the movement since the previous event.
     */
    private int lastY;                  // 上一次触摸的Y坐标
    private int headerHeight, footerHeight;
    private boolean touchDisabled;      // 是否禁用touch事件
    private boolean headerEnabled = true;
    private boolean footerEnabled = true;
    /**
     * Defaults to 0, which equals PULL_FROM_FOOTER; only canPull assigns it, and it keeps its last
     * value between gestures.
     */
    private int pullDirection;          // 拉动的方向,来自头部(下拉)或底部(上拉)
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private IPullToRefreshViewListener listener;

    ///////////////////////////////////////////////////////////////////////////
    // 构造
    ///////////////////////////////////////////////////////////////////////////
    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 滚动相关的初始化
     */
    private void init() {
        setOrientation(VERTICAL);
        //为了解决各个设备上的某些差异。SDK提供ViewConfiguration类.返回相应的参数以让代码在各个平台上都能运行良好。
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        // The header is added during construction, before inflated children, so it is always child
        // 0.
        initHeader();
    }

    /**
     * 头布局的初始化，将头布局添加到父View中,初始时以负的topMargin隐藏
     */
    private void initHeader() {
        headerView = new PullHeaderView(getContext());
        this.measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        // A negative margin equal to the header height hides it above the top; every scroll target
        // in this class is computed relative to this -headerHeight rest position.
        params.topMargin = -headerHeight;
        addView(headerView, params);
        headerView.setHeaderHeight(headerHeight);
    }

    /**
     * 上拉加载的尾布局初始化
     */
    private void initFooter() {
        footerView = new PullFooterView(getContext());
        this.measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
        addView(footerView, params);//底部的加载更多布局默认是可以显示的
        // setHeaderView copies the header's stored height, so initHeader must already have run.
        footerView.setHeaderView(headerView);
        footerView.setFooterHeight(footerHeight);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化视图表现
    ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer is added after inflation so it is the last child; initChildViews relies on
        // that and skips the last index.
        initFooter();
        initChildViews();
    }

    private void initChildViews() {
        int childCount = getChildCount();
        // Header, at least one content view and footer make three, so a layout with a single
        // content child gives exactly three.
        if (childCount < 3)
            throw new IllegalArgumentException("this layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        // Checks every child except the footer; if several match, the last AdapterView or
        // ScrollView found is the one kept.
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
                // INVISIBLE hides the footer but keeps its space in the layout.
                footerView.setVisibility(INVISIBLE);
            }
        }
        if (adapterView == null && scrollView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }
    }

    /**
     * 在视图添加前先测量,以便通过getMeasuredHeight()取得其高度
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Parent spec 0 is UNSPECIFIED with size 0, so a MATCH_PARENT or WRAP_CONTENT width is
        // measured unconstrained and only a fixed width is exact.
        int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);//从父控件获取要为子控件准备的参数
        int height;
        int tempHeight = params.height;
        // A height of 0 or the negative MATCH_PARENT and WRAP_CONTENT constants fall to
        // UNSPECIFIED, which yields the view's natural content height.
        if (tempHeight > 0) {
            height = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);//得到实际的高度值来计算
        } else {
            height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);//为自己本身计算高度
        }
        view.measure(width, height);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 事件处理
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both handlers read getRawY, so lastY stored here and y in onTouchEvent are in the same
        // screen coordinates.
        int y = (int) ev.getRawY();//Returns the original raw/Y co-ordinate of this event
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is left at the down position, so the first move that reaches onTouchEvent
                // counts the whole distance dragged since the down, touch slop included.
                int dy = y - lastY;
                if (canPull(dy)) {      // 列表或ScrollView已到顶部或底部时拦截事件
                    return true;        // 交由onTouchEvent处理拉动
                }
                break;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean returnResult;
        // While touchDisabled is set, every event is consumed and ignored.
        if (!touchDisabled) {
            int y = (int) ev.getRawY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int dy = y - lastY;
                    // Both directions end up moving the header margin: footerView.onPull calls
                    // changeTopMargin on the header, so a pull-up pushes the whole column upward.
                    if (pullDirection == PULL_FROM_HEADER) {
                        headerView.onPull(dy);
                    } else if (pullDirection == PULL_FROM_FOOTER) {
                        footerView.onPull(dy);
                        System.out.println("底部上拉.........");
                    }
                    // Advancing lastY each move keeps dy incremental, matching changeTopMargin,
                    // which adds each step to the current margin.
                    lastY = y;
                    break;
                case MotionEvent.ACTION_CANCEL://Indicates that the pointer (finger) touching the screen has moved out of the bounds of the UI  Element that is currently consuming the stream of motion events
                case MotionEvent.ACTION_UP:
                    int headerCurrentTopMargin = getHeaderTopMargin();
                    System.out.println("up/cancel/" + headerCurrentTopMargin);
                    if (pullDirection == PULL_FROM_HEADER) {
                        // Example with headerHeight 60: at margin 12 with the header enabled the
                        // scroll is -12 and ends at 0, leaving the header in view while
                        // refreshing; at margin -20 the scroll is 20 - 60 = -40 and ends hidden at
                        // -60.
                        if (headerCurrentTopMargin >= 0) {
                            if (headerEnabled) {
                                startScroll(headerCurrentTopMargin, -headerCurrentTopMargin);//向上移动
                                triggerHeaderRefresh();
                            } else {
                                // A disabled header is invisible, so even a full pull slides back
                                // to -headerHeight without starting a refresh.
                                startScroll(headerCurrentTopMargin, -headerCurrentTopMargin - headerHeight);//完全移出屏幕
                            }
                        } else {
                            startScroll(headerCurrentTopMargin, -headerCurrentTopMargin - headerHeight);
                        }
                    } else if (pullDirection == PULL_FROM_FOOTER) {//上拉距离绝对值大于headerHeight+footerHeight时加载
                        // Measured from the current margin, dyToRest is the distance back to the
                        // resting -headerHeight position.
                        int dyToRest = -headerCurrentTopMargin - headerHeight;//准备从当前高度滑动至隐藏headerView之处
                        // Example with headerHeight 60 and footerHeight 50: margin -130 has an
                        // absolute value of 130, at least 110, so dyToRest is 70 and the scroll of
                        // 70 - 50 = 20 ends at -110 with the footer in view while loading; margin
                        // -90 scrolls by 30 back to -60.
                        if (Math.abs(headerCurrentTopMargin) >= headerHeight + footerHeight) {
                            if (footerEnabled) {
                                startScroll(headerCurrentTopMargin, dyToRest - footerHeight);//保留footer的高度
                                triggerFooterRefresh();
                            } else {
                                startScroll(headerCurrentTopMargin, dyToRest);
                            }
                        } else {
                            startScroll(headerCurrentTopMargin, dyToRest);//上拉不足时复位
                        }
                    }
                    break;
            }
            returnResult = super.onTouchEvent(ev);
        } else {
            returnResult = true;
        }
        return returnResult;
    }

    private void startScroll(int startY, int dy) {
        System.out.println("startScroll:" + startY + "/移动的距离:" + dy);
        // The Scroller only interpolates numbers: x stays 0 and y runs from startY to startY + dy
        // over 400 ms with deceleration, and computeScroll applies each y as the header margin.
        scroller.startScroll(0, startY, 0, dy, SCROLL_DURATION);
        invalidate();//调用父容器重新绘制
    }

    /**
     * 判断AdapterView或ScrollView是否已拉到顶部或底部,可以开始下拉刷新或上拉加载
     *
     * @param deltaY 移动的高度差
     * @return 是否可以拉动
     */
    private boolean canPull(int deltaY) {
        boolean can = true;
        // A new pull is refused while either the header or the footer is in the refreshing state.
        if (headerView.getState() != PullHeaderView.STATE_REFRESHING && footerView.getState() != PullFooterView.STATE_REFRESHING) {
            if (adapterView != null) {
                // Only a downward move beyond touchSlop can start a header pull, and only an
                // upward move beyond it a footer pull; smaller moves stay with the child.
                if (deltaY > touchSlop) {
                    View child = adapterView.getChildAt(0);
                    int count = adapterView.getChildCount();
                    // An empty list allows the pull down to the header.
                    if (child == null || count == 0) {
                        pullDirection = PULL_FROM_HEADER;
                        return can;//列表为空时允许拉动
                    }
                    if (adapterView.getFirstVisiblePosition() == 0 && child.getTop() == 0) {
                        pullDirection = PULL_FROM_HEADER;
                        return can;
                    }
                    int top = child.getTop();
                    int padding = adapterView.getPaddingTop();
                    // Example with paddingTop 16: a first row whose top lies between 8 and 24 px
                    // still counts as at the top.
                    if (adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8) {//第一项位于paddingTop处也视为到顶
                        pullDirection = PULL_FROM_HEADER;
                        return can;
                    }
                } else if (deltaY < -touchSlop) {
                    View child = adapterView.getChildAt(adapterView.getChildCount() - 1);
                    if (child == null) {
                        return false;
                    }
                    // child.getBottom() is in the list's coordinates while getHeight() is this
                    // layout's height; the last visible row must also be the adapter's last item.
                    if (child.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                        pullDirection = PULL_FROM_FOOTER;
                        return can;
                    }
                }
            }
            // The ScrollView checks run even when an AdapterView was found but did not qualify;
            // can becomes false only after both fall through.
            if (scrollView != null) {
                View child = scrollView.getChildAt(0);
                if (deltaY > touchSlop && scrollView.getScrollY() == 0) {//可下拉刷新
                    pullDirection = PULL_FROM_HEADER;
                    return can;
                }
                // Counts as the bottom when the content height is at most this layout's height
                // plus scrollY; the ScrollView must have a child, since getChildAt(0) is
                // dereferenced.
                if (deltaY < -touchSlop && (child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {//已滚动到底部,可上拉加载
                    pullDirection = PULL_FROM_FOOTER;
                    return can;
                }
            }
            can = false;
        } else {
            can = false;//正在刷新时不能再次拉动
        }
        return can;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 触发刷新
    ///////////////////////////////////////////////////////////////////////////

    private void triggerHeaderRefresh() {
        // The header enters the refreshing state before the listener runs, so canPull already
        // refuses new pulls while the callback starts its work.
        headerView.onRefreshing();
        if (listener != null) {
            listener.onHeaderRefresh();
        }
    }

    private void triggerFooterRefresh() {
        footerView.onRefreshing();
        if (listener != null) {
            listener.onFooterRefresh();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    ///////////////////////////////////////////////////////////////////////////

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // This is the same LayoutParams object the header was added with, so setting it again
        // applies the new margin on the next layout.
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
        postInvalidate();
    }

    @Override
    public void computeScroll() {//配合Scroller实现平滑滚动
        // computeScrollOffset returns false once the scroll has ended, after the final y has been
        // applied, so the margin then stays at its end value.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            System.out.println("computeScroll:" + y);
            setHeaderTopMargin(y);
        }
        super.computeScroll();
    }

    public void onHeaderRefreshComplete() {
        headerView.markDone();
        int headerTopMargin = getHeaderTopMargin();
        // Scrolls only when the header is not already at -headerHeight, and in every branch dy
        // comes to -headerTopMargin - headerHeight: with height 60, margin 0 keeps the default
        // -60, margin 20 gives -80 and margin -30 gives -30, each ending at -60.
        if (headerTopMargin >= 0 || headerTopMargin != -headerHeight) {//刷新完毕,滚回隐藏headerView的位置
            int dy = -headerHeight;
            if (headerTopMargin > 0) {//未隐藏
                dy = -headerTopMargin - headerHeight;
            } else if (headerTopMargin < 0) {
                dy = -(headerHeight + headerTopMargin);
            }
            System.out.println("onHeaderRefreshComplete:" + headerTopMargin + "/dy/" + dy);
            startScroll(headerTopMargin, dy);
        }
    }

    public void onFooterRefreshComplete() {
        footerView.markDone();
        int headerTopMargin = getHeaderTopMargin();
        // This scroll always starts, even with zero length when the margin is already at
        // -headerHeight.
        startScroll(headerTopMargin, -headerTopMargin - headerHeight);//加载完毕,滚回隐藏headerView的位置
        System.out.println("onFooterRefreshComplete");
    }

    private int getHeaderTopMargin() {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        return params.topMargin;
    }

    private void disableTouch() {//禁止touch事件
        touchDisabled = true;
    }

    private void enableTouch() {
        touchDisabled = false;
    }

    public void setListener(IPullToRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        // The header stays in the layout at its margin either way; disabling only hides it and
        // makes onTouchEvent slide it back instead of refreshing, while canPull still allows
        // header pulls.
        if (!headerEnabled) {
            headerView.setVisibility(INVISIBLE);
        } else {
            headerView.setVisibility(VISIBLE);
        }
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        if (!footerEnabled) {
            // GONE takes the footer out of the layout, but footer pulls are still detected in
            // canPull and only slide back without loading.
            footerView.setVisibility(GONE);
        } else {
            footerView.setVisibility(VISIBLE);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 回调接口
    ///////////////////////////////////////////////////////////////////////////

    public interface IPullToRefreshViewListener {
        /**
         * Called from onTouchEvent on release, once per triggered refresh, after the header or
         * footer has entered its refreshing state; each call is ended with onHeaderRefreshComplete
         * or onFooterRefreshComplete.
         */
        void onHeaderRefresh();

        void onFooterRefresh();
    }
}
