/*
 * Shows a full-screen, focusable popup that lists car styles through CarStyleListAdapter, which is
 * given the selected style and the IPop callback. The static instance field holds the popup from
 * show onward; dismissCurrent and the dismiss listener both clear it. A tap on the content view's
 * background closes the popup, and each close is reported through pop.onPopupDismissed.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrolor.adapter.CarStyleListAdapter;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.guaguahuode.R;

import java.util.ArrayList;

/**
 * 弹出窗口 汽车类型选择框架
 */
public class PopupWindowCarStyle extends PopupWindow {
    /**
     * Pass-through constructors; within this class show uses only the (View, int, int, boolean)
     * form.
     */
    public PopupWindowCarStyle() {
        super();
    }

    public PopupWindowCarStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PopupWindowCarStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupWindowCarStyle(Context context) {
        super(context);
    }

    public PopupWindowCarStyle(int width, int height) {
        super(width, height);
    }

    public PopupWindowCarStyle(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public PopupWindowCarStyle(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowCarStyle(View contentView) {
        super(contentView);
    }

    /**
     * Only one popup is tracked, and a second show overwrites this reference without dismissing
     * the earlier popup.
     */
    private static PopupWindowCarStyle instance;

    /**
     * Dismisses the popup while it is showing; every dismissal clears instance.
     */
    public static void dismissCurrent() {
        // A popup that exists but is not showing is left as it is, and instance keeps pointing at
        // it.
        if (instance != null && instance.isShowing()) {
            instance.dismiss();
            instance = null;
        }
    }

    /**
     * Shows a full-screen car style list; selectedStyle is passed to the adapter and pop receives
     * the dismiss callback.
     */
    public static void show(final Context context, View parentView, ArrayList<CarStyle> styles, CarStyle selectedStyle, final IPop pop) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_car_style, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissCurrent();
            }
        });
        ListView listBodyView = (ListView) contentView.findViewById(R.id.list_car_style);
        // Selection is left to the adapter; this class never calls pop.onItemSelected itself.
        CarStyleListAdapter carStyleListAdapter = new CarStyleListAdapter(context, styles, selectedStyle, pop);
        // 绑定Adapter显示数据
        listBodyView.setAdapter(carStyleListAdapter);
        // MATCH_PARENT in both directions makes the popup cover the screen, so the content view's
        // click listener serves as the close-on-background-tap area.
        instance = new PopupWindowCarStyle(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        // 设置外部点击关闭POP
        instance.setOutsideTouchable(true);
        // 需要设置背景才能点击外部拒绝
        instance.setBackgroundDrawable(new BitmapDrawable());
        // 解决遮挡输入法
        instance.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // PopupWindow calls this on every dismissal, whether from dismissCurrent or from an
        // outside touch, so pop.onPopupDismissed runs once per close.
        instance.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                instance = null;
                if (pop != null)
                    pop.onPopupDismissed();
            }
        });
        instance.setAnimationStyle(com.drasalin.library.R.style.popup_window_anim);
        // 显示位置
        instance.showAtLocation(parentView, Gravity.TOP, 0, 0);
    }
}
