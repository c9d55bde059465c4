/*
 * Last step of password recovery: the user enters a new password, which an eye icon can show or
 * hide, and submits it with the phone number held by ForgetPwdActivity to the updatePassword
 * endpoint. On success the login screen is started.
 */
package com.fenrolor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.guaguahuode.ForgetPwdActivity;
import com.fenrolor.guaguahuode.LoginActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.Request;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.SelectorImageView;
import com.drasalin.utils.Utils;

import java.util.HashMap;

public class ForgetPwdStep3 extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private EditText passwordInput;
	private int inputType;
	private SelectorImageView eyeIcon;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forget_pwd_step3, null);
		initViews();
		return rootView;
	}
	private void initViews() {
		passwordInput = (EditText) rootView.findViewById(R.id.et_password);
		Utils.addAsciiOnlyWatcher(passwordInput);
		MultiUtils.setDrawables(context, passwordInput, R.drawable.ic_password, 0);
		// The original input type is saved so togglePasswordVisibility can restore it when the
		// password is hidden again.
		inputType = passwordInput.getInputType();
		eyeIcon = (SelectorImageView) rootView.findViewById(R.id.iv_eye);
		// There are four drawables for the icon's states: the first three show the closed eye and
		// the last shows the open eye.
		eyeIcon.setSelectorDrawables(new int[] { R.drawable.ic_eye_closed, R.drawable.ic_eye_closed,
				R.drawable.ic_eye_closed, R.drawable.ic_eye_open });
		eyeIcon.setOnClickListener(this);
		rootView.findViewById(R.id.tv_next).setOnClickListener(this);
	}
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.iv_eye://显示 or 掩藏密码
			MultiUtils.togglePasswordVisibility(passwordInput, inputType, eyeIcon);
			break;
		case R.id.tv_next:
			final String password = passwordInput.getText().toString();
			// Passwords shorter than six characters are rejected, and the toast uses the field's
			// hint text as its message.
			if (TextUtils.isEmpty(password) || password.length() < 6){
				MultiUtils.showToast(context, "请输入"+passwordInput.getHint());
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			// The request body carries two fields, mobile and password, with the phone number
			// taken from the activity at click time.
			params.put("mobile", ((ForgetPwdActivity)getActivity()).getPhoneNumber());
			params.put("password", password);
			view.setEnabled(false);
			IRequest requestCallback = new IRequest() {
				@Override
				public void onSuccess(BeanBase result) {
					view.setEnabled(true);
					// Only the login activity is started; the current activity is not finished
					// here.
					startActivity(new Intent(context,LoginActivity.class));
				}

				@Override
				public void onNetworkError() {
					view.setEnabled(true);
				}

				@Override
				public void onError() {
					view.setEnabled(true);
				}
			};
			// The URL joins Constant.serverUrl with the updatePassword path, and the callback
			// enables the button again on every outcome.
			new Request(context, true).sendRequest(com.fenrolor.utils.Constant.serverUrl + "/crashUser/updatePassword",params,null,null, requestCallback);
			break;
		default:
			break;
		}
		
	}

}
