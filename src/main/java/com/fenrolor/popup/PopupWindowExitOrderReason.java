/*
 * Shows one of two full-screen dialogs at the top of a parent view for the exit-order reason step.
 * The input dialog's confirm button passes the typed reason to an IPop, and the plain
 * confirmation's confirm passes null. Both store the open window in the shared static field
 * current, which dismissCurrent and the dismiss listeners clear, and both report every close to
 * pop.onPopupDismissed. The parent view must be attached to a window for showAtLocation to work.
 * With a null IPop, the confirm buttons do nothing, while backdrop taps still close the window.
 */
package com.fenrolor.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.guaguahuode.R;
import com.drasalin.utils.SoftInputUtils;

/**
 * 页面上方的弹出窗口(可触输入事件)
 * 
 */
public class PopupWindowExitOrderReason extends PopupWindow {

	public PopupWindowExitOrderReason(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	/**
	 * Holds whichever window either show method opened last; both methods overwrite it without
	 * closing an earlier one first.
	 */
	private static PopupWindowExitOrderReason current;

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
	 * 弹出输入框
	 */
	public static void showReasonInput(final Context context, View parent, final IPop pop) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(R.layout.popup_exit_order_reason_input, null); 
		final EditText contentInput = (EditText) contentView.findViewById(R.id.et_reason);
		
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the backdrop is first passed to SoftInputUtils.hideSoftInput, and the
				// window closes only when that call returns false.
				if (!SoftInputUtils.hideSoftInput(contentView, context)) {
					dismissCurrent();
				}
			}
		});
		final TextView btnConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is read at click time, and blank text or a null pop leaves the window open,
				// so this rule holds whatever enabled state the layout gives the button.
				String content = contentInput.getText().toString();
				if (pop != null && !TextUtils.isEmpty(content)) {
					// Closing before the callback lets the dismiss listener clear current and call
					// onPopupDismissed ahead of onItemSelected.
					dismissCurrent();
					pop.onItemSelected(content);
				}
			}
		});
		
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables confirm exactly when the field holds at least one character: typing "a"
				// enables it, and deleting it disables it again.
				String content = contentInput.getText().toString();
				if (TextUtils.isEmpty(content)) {
					btnConfirm.setEnabled(false);
				} else {
					btnConfirm.setEnabled(true);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// MATCH_PARENT both ways makes contentView cover the screen, so taps outside the inner
		// controls reach the backdrop listener. Passing focusable true lets the EditText receive
		// keyboard input.
		current = new PopupWindowExitOrderReason(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
		current.setOutsideTouchable(true);
		// On older platform versions, a PopupWindow only treats outside touches and the back key
		// as a dismissal when it has a non-null background.
		current.setBackgroundDrawable(new BitmapDrawable());
		// ADJUST_RESIZE shrinks the window while the soft keyboard is up, so the content is not
		// left underneath it.
		current.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		current.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Runs for every close, including the back key and outside touches, so current
				// never points at a dismissed window.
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
	
	/**
	 * 弹出退出确认框
	 */
	public static void showReasonConfirm(Context context, View parent, final IPop pop) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View contentView = inflater.inflate(R.layout.popup_exit_order_reason_confirm, null); 
		
		// Backdrop and tv_cancel taps only close the window; onItemSelected is not called.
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
		
		contentView.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					dismissCurrent();
					// The confirmation carries no data, so the selection is reported as null.
					pop.onItemSelected(null);
				}
			}
		});
		
		current = new PopupWindowExitOrderReason(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true); 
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
