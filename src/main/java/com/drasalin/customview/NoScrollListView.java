/*
 * Passes the width spec through unchanged and replaces the height spec, so a scrolling parent gets
 * the list's full height with every row laid out.
 */
package com.drasalin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开显示全部条目的ListView,可嵌套在ScrollView中
 */
public class NoScrollListView extends ListView {
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 重新计算ListView的高度值
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With AT_MOST and a limit of Integer.MAX_VALUE >> 2, which still fits a MeasureSpec's 30
        // size bits, the list measures every row and its measured height becomes the total of all
        // rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
