/*
 * Shows a full-screen overlay at the top of a parent view that lists areas from an
 * ArrayList<OpenArea> in a ListView backed by OpenAreaListAdapter. The list's height depends on
 * how many areas there are. Row appearance and selection handling are left to the adapter, which
 * receives the current area and the IPop. The open window is held in the static field current,
 * which dismissCurrent and the dismiss listener clear, and the listener also reports
 * onPopupDismissed. Unlike the other popups, dismissCurrent is public, so code outside the package
 * can close the overlay.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenrolor.adapter.OpenAreaListAdapter;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.guaguahuode.R;
import com.drasalin.utils.Utils;

import java.util.ArrayList;

/**
 * 页面上方的弹出窗口(可触输入事件)-显示可以开通的区域列表
 * 
 */
public class PopupWindowOpenArea extends PopupWindow {

	public PopupWindowOpenArea() {
		super();
	}

	public PopupWindowOpenArea(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowOpenArea(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowOpenArea(Context context) {
		super(context);
	}

	public PopupWindowOpenArea(int width, int height) {
		super(width, height);
	}

	public PopupWindowOpenArea(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowOpenArea(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowOpenArea(View contentView) {
		super(contentView);
	}

	/**
	 * Set by showAreaList; a second call replaces it without closing the earlier window.
	 */
	private static PopupWindowOpenArea current;

	/**
	 * Dismisses the window while it is showing; every dismissal clears the reference.
	 */
	public static void dismissCurrent() {
		if (current != null && current.isShowing()) {
			current.dismiss();
			current = null;
		}
	}

	/**
	 * 显示开通的区域列表
	 */
	public static void showAreaList(Context context, View parent, ArrayList<OpenArea> areaList, OpenArea curArea, final IPop pop) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popup_open_area, null); 
		
		// Taps on the backdrop outside the list close the overlay.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurrent();
			}
		});
		
		ListView list = (ListView) contentView.findViewById(R.id.lv_area);
		// areaList is dereferenced here, so it must not be null. With fewer than 4 areas the list
		// wraps its content; with 4 or more it gets a fixed 178 dp height converted to pixels. For
		// example, 3 areas wrap, while 10 areas scroll inside 178 dp.
		if (areaList.size() < 4) {
			list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} else {
			int height = Utils.getInstance().dipToPx(178, context);
			list.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
		}
		// curArea and pop go only to the adapter, so the adapter decides how the current area is
		// marked and what a row tap reports.
		OpenAreaListAdapter adapter = new OpenAreaListAdapter(context, areaList, curArea, pop);
		list.setAdapter(adapter);
		
		// The window is full screen and focusable so backdrop taps reach the listener above. The
		// empty background lets outside touches and the back key dismiss it on older platform
		// versions.
		current = new PopupWindowOpenArea(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		current.setBackgroundDrawable(new BitmapDrawable());
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs on every close, so current is null whenever no overlay is showing.
				current = null;
				if (pop != null) {
					pop.onPopupDismissed();
				}
			}
		});
		// 设置进入和退出的动画
		current.setAnimationStyle(com.drasalin.library.R.style.PopupAnimation);

		current.showAtLocation(parent, Gravity.TOP, 0, 0); 
	}
}
