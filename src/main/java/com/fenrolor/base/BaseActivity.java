/*
 * Base activity that, on creation, keeps itself as context, loads the logged-in user's details
 * from shared preferences and hands itself to MultiUtils.addActivity. Once a parent view is given
 * through setParent, each touch hides the soft keyboard unless an EditText inside that parent has
 * focus. The five top-level screens need a second back press within 1500 ms to leave, and resume
 * and pause are reported to JPush.
 */
package com.fenrolor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.fenrolor.bean.UserDetail;
import com.fenrolor.guaguahuode.Login2RegisterActivity;
import com.fenrolor.guaguahuode.MainActivity;
import com.fenrolor.guaguahuode.Tab1Activity;
import com.fenrolor.guaguahuode.Tab2Activity;
import com.fenrolor.guaguahuode.Tab3Activity;
import com.fenrolor.iinterface.ActionBar;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;

public class BaseActivity extends FragmentActivity implements ActionBar {
	private View parentView;
	private long lastBackPressTime;
	public Context context;
	public UserDetail userDetail;
	public boolean hideKeyboardOnTouch=true;// 隐藏键盘：true,不隐藏:false

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context=this;
		userDetail = SharePreferencesUtils.getLoginUserInfo(context);
		MultiUtils.addActivity(this);
	}

	public void setParent(View parent) {
		parentView = parent;
	}

	/**
	 * 点击其他区域，隐藏键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Runs for every motion event, not only taps; the window-token check skips a parent that
		// is not attached yet, since hiding the keyboard needs that token.
		if (parentView!=null && parentView.getWindowToken() != null
				&& hideKeyboardOnTouch && !hasFocusedEditText(parentView)) {
			InputMethodManager manager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(parentView.getWindowToken(),
					0);
		}
		// The event is always passed on, so hiding the keyboard never swallows a touch.
		return super.dispatchTouchEvent(event);

	}

	/**
	 * 判断editText是否获取焦点
	 */
	public boolean hasFocusedEditText(View view) {
		// Searches depth first and stops at the first focused EditText; the passed view itself is
		// never tested, so an EditText passed directly yields false.
		if (view instanceof ViewGroup) {
			int childLength = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < childLength; i++) {
				View childView = ((ViewGroup) view).getChildAt(i);
				if (childView instanceof EditText) {
					if (((EditText) childView).isFocused()) {
						return true;
					} else {
						continue;
					}
				} else if (childView instanceof ViewGroup) {
					if (hasFocusedEditText(childView)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		long now = System.currentTimeMillis();

		if (context instanceof MainActivity
				|| context instanceof Login2RegisterActivity
				|| context instanceof Tab1Activity
				|| context instanceof Tab2Activity
				|| context instanceof Tab3Activity) {
			// lastBackPressTime starts at 0, so the first press always shows the toast; presses at
			// 10000 and 11000 ms differ by 1000 and exit, while 10000 then 12000 shows the toast
			// again.
			if (now - lastBackPressTime > 1500) {
				MultiUtils.showToast(this, "请再按一次退出!");
				lastBackPressTime = now;
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void refresh() {

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

}
