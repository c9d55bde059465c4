/*
 * Shows a full-screen prompt at the top of a parent view. Confirm reports onItemSelected(null) to
 * an IPop, while the backdrop and tv_cancel only close the prompt. Any earlier prompt is closed
 * before a new one opens. The dismiss listener clears the static current and reports
 * onPopupDismissed on every close.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenrolor.guaguahuode.R;

/**
 * 页面上方的弹出窗口(可触输入事件)-支付宝帐号
 * 
 */
public class PopupWindowStoreAlipayInfo extends PopupWindow {

	public PopupWindowStoreAlipayInfo(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * Only the most recent window is tracked; opening a new one closes it first.
	 */
	private static PopupWindowStoreAlipayInfo current;

	/**
	 * Dismisses the window while it is showing; every dismissal clears the reference.
	 */
	static void dismissCurrent() {
		if (current != null && current.isShowing()) {
			current.dismiss();
			current = null;
		}
	}

	/**
	 * 支付宝帐号提示
	 */
	public static void showAlipayInfo(Context context, View parent, final IPop pop) {
		// Closing an open prompt first means its onPopupDismissed runs before this one is built.
		dismissCurrent();
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popup_store_alipay_info, null); 
		
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurrent();
			}
		});
		
		contentView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissCurrent();
			}
		});

		// With a null pop, confirm does nothing and the prompt stays open. Otherwise it closes the
		// prompt, then reports null, since the prompt carries no data.
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					dismissCurrent();
					pop.onItemSelected(null);
				}
			}
		});

		// Uses the same full-screen, focusable setup as the other popups. The empty background
		// lets outside touches and the back key dismiss it on older platform versions.
		current = new PopupWindowStoreAlipayInfo(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		current.setBackgroundDrawable(new BitmapDrawable());
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing here also covers closes from outside touches and the back key, which do
				// not go through dismissCurrent.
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
