/*
 * Shows the login screen: onCreate wires up the phone and password fields, and a click on the
 * login view checks the input and, if it passes, sends the login request through RequestUtils. The
 * login view stays disabled while the request runs, and each IRequest callback enables it again.
 * On success the returned user info is stored. The user then goes to the profile-filling screen
 * when the nickname is empty, otherwise to MainActivity. Other clicks open password recovery or
 * toggle password visibility using the input type saved in initViews.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.UserInfo;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.utils.Utils;

/**
 * 类描述：登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText phoneInput;
	private EditText passwordInput;
	private SelectorImageView passwordToggleImage;
	private int passwordInputType;
	private View rootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// rootView is kept in a field because refresh builds the title bar from it, so it must be
		// assigned before refresh runs.
		rootView = getLayoutInflater().inflate(R.layout.j, null);
		setContentView(rootView);
		setParent(rootView);
		refresh();
		initViews();
	}
	
	private void initViews() {
		phoneInput = (EditText) findViewById(R.id.M);
		passwordInput = (EditText) findViewById(R.id.J);
		Utils.addAsciiOnlyWatcher(passwordInput);
		// The input type is captured right after addAsciiOnlyWatcher so the visibility toggle can
		// restore exactly this hidden-password type.
		passwordInputType = passwordInput.getInputType();
		passwordToggleImage = (SelectorImageView) findViewById(R.id.al);
		passwordToggleImage.setSelectorDrawables(new int[]{R.drawable.M, R.drawable.M, R.drawable.M, R.drawable.N});
		passwordToggleImage.setOnClickListener(this);
		findViewById(R.id.cQ).setOnClickListener(this);
		findViewById(R.id.cM).setOnClickListener(this);
		MultiUtils.setDrawables(context, phoneInput, R.drawable.P, 0);
		MultiUtils.setDrawables(context, passwordInput, R.drawable.O, 0);
	}
	
	@Override
	public void refresh() {
		super.refresh();
		String title = getResources().getString(R.string.aQ);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, title, null, null, null, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cQ: {// 登录
			String phone = phoneInput.getText().toString();
			String password = passwordInput.getText().toString();
			// Only the first failing check is shown, in this order: empty phone, invalid phone,
			// then a password that is empty or shorter than 6 characters, so "12345" is rejected.
			if(TextUtils.isEmpty(phone)){
				MultiUtils.showToast(context, "请输入手机号码!");
			}else if(!Utils.isValidPhoneNumber(phone)){
				MultiUtils.showToast(context, "你输入的手机号码不合法,请重新输入!");
			}else if(TextUtils.isEmpty(password) || password.length() < 6){
				MultiUtils.showToast(context, "请输入至少6位长度的密码!");
			}else{
				final View view = v;
				// Disabling the view blocks a second login request until one of the three
				// callbacks enables it again.
				view.setEnabled(false);
				IRequest iRequest = new IRequest() {
					
					@Override
					public void onSuccess(BeanBase bean) {
						view.setEnabled(true);
						SharePreferencesUtils.updateLoginUserInfo((UserInfo)bean.getData());
						SharePreferencesUtils.setLoginUserInfo(context, userDetail);
						// The nickname check reads userDetail after both stored-info calls; an
						// empty nickname sends the user to fill in profile information before
						// reaching the main screen.
						if(TextUtils.isEmpty(userDetail.getNickName())){
							startActivity(new Intent(context, FillInInfomationActivity.class));
						}else{
							Intent intent = new Intent(context, MainActivity.class);
							startActivity(intent);
						}
						System.out.println("图片路劲:" + userDetail.getAvatarPath());
					}
					
					@Override
					public void onError() {
						view.setEnabled(true);
					}
					
					@Override
					public void onNetworkError() {
						view.setEnabled(true);
					}
				};
				RequestUtils.getInstance().login(context, phone, password, iRequest);
			}
		}break;
		case R.id.cM: // 忘记密码
			startActivity(new Intent(context, ForgetPwdActivity.class));
			break;
		case R.id.al: // 切换密码可见
			// Passes the input type saved in initViews, so the toggle has the original
			// hidden-password type to switch back to.
			MultiUtils.togglePasswordVisibility(passwordInput, passwordInputType, passwordToggleImage);
			break;
		}
	}
}
