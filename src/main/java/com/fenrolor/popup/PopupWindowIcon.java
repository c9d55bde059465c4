/*
 * Shows two full-screen menus at the top of a parent view. In the icon menu, the tv_hide entry
 * calls IPopIcon.onTakePhoto and the tv_toggle entry calls onPickFromAlbum. In the service-phone
 * prompt, both the confirm and phone entries report onItemSelected(null) to an IPop. The open
 * window is kept in the static field current, which dismissCurrent and each dismiss listener
 * clear, and every close reports onPopupDismissed to the listener passed in. A null listener
 * leaves the action entries inert, while backdrop and cancel taps still close the window.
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
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;

/**
 * 页面上方的弹出窗口(可触输入事件)
 */
public class PopupWindowIcon extends PopupWindow {

	public PopupWindowIcon(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * Shared by both show methods, which replace it without closing the window it held.
	 */
	private static PopupWindowIcon current;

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
	 * 浮标菜单
	 */
	public static void showIconMenu(Context context, View parent, final IPopIcon icon) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.popup_icon_menu, null); 
		
		// Backdrop and tv_cancel taps close the menu without choosing any action.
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

		contentView.findViewById(R.id.tv_hide).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (icon != null) {
					// Dismissing first runs icon.onPopupDismissed() from the dismiss listener, and
					// onTakePhoto() then runs after it.
					dismissCurrent();
					icon.onTakePhoto();
				}
			}
		});

		contentView.findViewById(R.id.tv_toggle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (icon != null) {
					// The dismiss listener calls onPopupDismissed() before onPickFromAlbum() runs.
					dismissCurrent();
					icon.onPickFromAlbum();
				}
			}
		});
		
		// The window is full-screen and focusable so backdrop taps reach contentView's listener.
		// The empty BitmapDrawable background lets outside touches and the back key dismiss it on
		// older platform versions.
		current = new PopupWindowIcon(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		current.setBackgroundDrawable(new BitmapDrawable());
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Clearing here covers closes that bypass dismissCurrent, such as the back key or
				// an outside touch.
				current = null;
				if (icon != null) {
					icon.onPopupDismissed();
				}
			}
		});
		// 设置进入和退出的动画
		current.setAnimationStyle(com.drasalin.library.R.style.PopupAnimation);

		current.showAtLocation(parent, Gravity.TOP, 0, 0); 
	}

	/**
	 * 拨打客服电话
	 */
	public static void showServicePhone(Context context, View parent, final IPop pop) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(R.layout.popup_service_phone, null); 
		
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

		// Confirm and the phone-number view behave the same way: each closes the window, then
		// reports onItemSelected(null), leaving the resulting action to the IPop.
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					dismissCurrent();
					pop.onItemSelected(null);
				}
			}
		});

		TextView btnServicePhone = (TextView) contentView.findViewById(R.id.tv_phone);
		// The displayed number is a fixed literal in code and is not taken from resources or from
		// the caller.
		btnServicePhone.setText("4000000000");
		btnServicePhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					dismissCurrent();
					pop.onItemSelected(null);
				}
			}
		});
		
		// Uses the same window setup as the icon menu: full screen at the top, closed by a
		// backdrop tap, an outside touch or the back key.
		current = new PopupWindowIcon(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		current.setBackgroundDrawable(new BitmapDrawable());
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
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
