/*
 * Waits half a second on the launch screen, then routes the user and finishes itself. If the
 * stored version name differs from the app's, it saves the new one and opens the guide pages.
 * Otherwise it goes to login when no user id is stored, to the info form when there is no
 * nickname, and to the main screen when both are present.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;

/**
 * 启动页
 * 
 */
public class LaunchPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i);

		// The 500 ms delay keeps the launch layout visible before routing.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				String localVersionName = SharePreferencesUtils
						.getVersionName(context);

				String appVersionName = MultiUtils
						.getAppVersionName(LaunchPageActivity.this);

				// A first run, where nothing is stored yet, normally differs here too, so it also
				// shows the guide.
				if (!appVersionName.equals(localVersionName)) {
					// 更新版本，显示导航页
					SharePreferencesUtils.setVersionName(context,
							appVersionName);
					Intent intent = new Intent(context, GuidePageActivity.class);
					startActivity(intent);
				} else {

					// 没有用户登陆标示
					if (TextUtils.isEmpty(userDetail.getUserId())) {
						MultiUtils.redirectToLoginIfNeeded(
								LaunchPageActivity.this, userDetail);
					} else if (TextUtils.isEmpty(userDetail.getNickName())) {
						// 有用户登录标示但是用户信息不全,进入基本信息填写页面
						Intent infomationIntent = new Intent(context,
								FillInInfomationActivity.class);
						startActivity(infomationIntent);
					} else {
						// 有用户登陆标示,有用户信息，直接进入主页

						Intent mainIntent = new Intent(context,
								MainActivity.class);
						startActivity(mainIntent);
					}
				}

				// Runs on every branch, so Back never returns to the launch screen.
				finish();
			}
		}, 500L);
	}

	

}
