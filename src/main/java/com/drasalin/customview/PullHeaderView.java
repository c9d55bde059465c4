/*
 * Header row for PullToRefreshView's pull-down-to-refresh gesture, kept above the visible area by
 * a negative top margin equal to its own height. Each move goes through onPull, which calls
 * changeTopMargin to shift the margin by the scaled drag distance and then picks the pull or
 * release state from the sign of the new margin. Arrow, texts and progress bar change only when
 * the state changes. PullToRefreshView calls setHeaderHeight after measuring, onRefreshing when a
 * refresh starts and markDone when it ends, and PullFooterView also calls changeTopMargin during a
 * pull-up.
 */
package com.drasalin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasalin.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * PullToRefreshView的头部视图,显示下拉刷新的各个状态
 * 只有当TopMargin大于等于0时才整个显示在屏幕中,看到tipText"释放刷新"等
 */

public class PullHeaderView extends LinearLayout {
    public static final int STATE_PULL = 2; // 下拉刷新的状态
    public static final int STATE_RELEASE = 3;// 释放刷新的状态
    public static final int STATE_REFRESHING = 4;// 正在刷新的状态
    public static final int STATE_DONE = 5;//结束刷新的状态
    /**
     * An 18 px finger move shifts the margin by 10 px, so the header trails the finger.
     */
    private static final float DRAG_RATE = 1.8f;

    private ImageView arrowImage;
    private TextView tipText, updateTimeText;
    private ProgressBar progressBar;
    Animation rotateAnimation;
    /**
     * headerHeight is only stored here for PullFooterView to read; this class never computes it.
     */
    private int state, headerHeight;

    public PullHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullHeaderView(Context context) {
        super(context);
        initView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化表现
    ///////////////////////////////////////////////////////////////////////////

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this);
        arrowImage = (ImageView) findViewById(R.id.ab);
        tipText = (TextView) findViewById(R.id.ad);
        updateTimeText = (TextView) findViewById(R.id.ae);
        progressBar = (ProgressBar) findViewById(R.id.ac);
        initAnimation();
    }

    /**
     * rotateAnimation 动画的实现
     */
    private void initAnimation() {
        //此动画的锚点应该是整个View的中心点，设定为相对自身
        rotateAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());//设定的是旋转为线性旋转,还有自由落体,加速旋转等插补器
        rotateAnimation.setDuration(250);//旋转动画的时长
        rotateAnimation.setFillAfter(true);//动画结束后保持最后一帧的状态
    }

    ///////////////////////////////////////////////////////////////////////////
    // 下拉处理
    ///////////////////////////////////////////////////////////////////////////

    public void onPull(int offset) {
        int realMargin =changeTopMargin(offset);
        // Example with headerHeight 60: the margin starts at -60, and roughly 108 px of downward
        // drag brings it to 0, where the whole header is visible and release is shown. The state
        // check runs this block once per crossing.
        if (realMargin >= 0 && (state != STATE_RELEASE)) {//topMargin >= 0
            tipText.setText(getResources().getString(R.string.p));
            updateTimeText.setVisibility(VISIBLE);
            updateTimeText.setText("更新于:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
            progressBar.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            arrowImage.startAnimation(rotateAnimation);
            state = STATE_RELEASE;
            System.out.println("释放刷新.......");
        } else if (realMargin < 0 && (state != STATE_PULL)) {//topMargin < 0
            progressBar.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.clearAnimation();
            tipText.setText(getContext().getResources().getString(R.string.n));
            state = STATE_PULL;
            System.out.println("下拉刷新.......");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 针对距离的偏移处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 每move一下，按拖动距离除以DRAG_RATE增加或减少头部布局的顶部外边距
     *
     * @return 改变后的topMargin
     */
    public int changeTopMargin(int offset) {
        // Precondition: the layout params are LinearLayout.LayoutParams, as PullToRefreshView adds
        // the header; any other type makes this cast throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
        // The compound assignment adds offset / DRAG_RATE as a float and casts the sum back to
        // int, truncating toward zero each move; for example a margin of -60 and an offset of 10
        // give (int)(-60 + 5.56) = -54.
        params.topMargin += offset / DRAG_RATE;
        setLayoutParams(params);//更新布局
        invalidate();
        System.out.println("changingHeaderViewTopMargin:" + params.topMargin);
        return params.topMargin;
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter setter 方法
    ///////////////////////////////////////////////////////////////////////////

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * PullToRefreshView sets this right after adding the header, and PullFooterView copies it in
     * setHeaderView, so this call has to come first.
     */
    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    //进入刷新状态,显示进度条
    public void onRefreshing() {
        state = STATE_REFRESHING;
        arrowImage.setVisibility(View.GONE);
        // Removes the rotated end frame held by setFillAfter, so the arrow starts unrotated the
        // next time it is shown.
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
        tipText.setText(getContext().getResources().getString(R.string.o));
    }

    public void markDone() {
        // Only the state changes; the next onPull resets the views, because STATE_DONE is neither
        // pull nor release.
        state = STATE_DONE;
    }
}
