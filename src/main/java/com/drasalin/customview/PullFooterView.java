/*
 * Footer row for PullToRefreshView's pull-up-to-load gesture. The footer itself is not moved:
 * onPull shifts the header's top margin through the PullHeaderView handed over by setHeaderView
 * and compares how far that margin has gone with headerHeight plus footerHeight to choose between
 * the pull and release states. Arrow, texts and progress bar change only when the state changes.
 * PullToRefreshView calls onRefreshing when loading starts and markDone when it ends.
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
 * PullToRefreshView的底部视图,显示上拉加载的各个状态
 */
public class PullFooterView extends LinearLayout {
    /**
     * These values match PullHeaderView's state constants; a new view starts in state 0, which is
     * none of them, so the first onPull always updates the views.
     */
    public static final int STATE_PULL = 2;// 上拉加载的状态
    public static final int STATE_RELEASE = 3;// 释放加载的状态
    public static final int STATE_REFRESHING = 4;// 正在加载的状态
    public static final int STATE_DONE = 5;//结束加载的状态

    private ImageView arrowImage;
    private TextView statusText, updateTimeText;
    private ProgressBar progressBar;
    private Animation rotateAnimation;
    /**
     * headerHeight is copied once from the header in setHeaderView; footerHeight comes from
     * outside through setFooterHeight and is 0 until then.
     */
    private int state, headerHeight, footerHeight;
    private PullHeaderView headerView;

    public PullFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PullFooterView(Context context) {
        super(context);
        initView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化表现
    ///////////////////////////////////////////////////////////////////////////

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, this);
        arrowImage = (ImageView) findViewById(R.id.W);
        statusText = (TextView) findViewById(R.id.Y);
        updateTimeText = (TextView) findViewById(R.id.Z);
        progressBar = (ProgressBar) findViewById(R.id.X);
        initAnimation();
    }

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
    // 上拉处理
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 上拉时通过headerView改变顶部外边距,并根据拉动距离切换状态
     */
    public void onPull(int space) {
        if (headerView != null) {
            int realMargin = headerView.changeTopMargin(space);
            // Example with headerHeight 60 and footerHeight 50: the margin rests at -60, pulling
            // up makes it more negative, and at -110 or below the footer switches to release. The
            // state checks make the texts and the arrow animation run once per crossing, not on
            // every move.
            if (Math.abs(realMargin) >= headerHeight + footerHeight && (state != STATE_RELEASE )) {//超过headerHeight+footerHeight
                updateTimeText.setVisibility(VISIBLE);
                // The shown time is the moment the threshold was crossed, formatted with the
                // default locale.
                updateTimeText.setText("更新于:" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                statusText.setText(getContext().getResources().getString(R.string.m));
                progressBar.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateAnimation);
                state = STATE_RELEASE;
            } else if (Math.abs(realMargin) < headerHeight + footerHeight && state != STATE_PULL) {//未超过headerHeight+footerHeight
                progressBar.setVisibility(View.INVISIBLE);
                arrowImage.setVisibility(View.VISIBLE);
                statusText.setText(getContext().getResources().getString(R.string.k));
                state = STATE_PULL;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter setter方法
    ///////////////////////////////////////////////////////////////////////////
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Must be called before onPull does anything, since onPull ignores moves while headerView is
     * null; the header's height must already be set, as it is copied here.
     */
    public void setHeaderView(PullHeaderView view) {
        this.headerView = view;
        headerHeight = view.getHeaderHeight();
    }

    public void onRefreshing() {
        this.state = STATE_REFRESHING;
        // The arrow is hidden and its animation cleared so only the progress bar shows while
        // loading.
        arrowImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(getContext().getResources().getString(R.string.l));
    }

    public void markDone() {
        // Only the state changes; the views keep their loading look until the next onPull, which
        // treats STATE_DONE as neither pull nor release and resets them.
        state = STATE_DONE;
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(int footerHeight) {
        this.footerHeight = footerHeight;
    }

}
