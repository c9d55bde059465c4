/*
 * Second step of password recovery: the user enters a 4-digit verification code for the phone
 * number held by ForgetPwdActivity. The resend button repeats the forgetPassword request and then
 * restarts its countdown. The next button sends the phone and code to verifyCode and, on success,
 * asks the activity to show step 2. Both buttons share one onClick and are disabled while their
 * request is pending.
 */
package com.fenrolor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrolor.base.BaseFragment;
import com.fenrolor.bean.BeanBase;
import com.fenrolor.guaguahuode.ForgetPwdActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.request.IRequest;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.MultiUtils;
import com.fenrolor.utils.SharePreferencesUtils;
import com.drasalin.customview.SelectorTextView;
import com.drasalin.utils.Utils;

public class ForgetPwdStep2 extends BaseFragment implements View.OnClickListener {

	private View rootView;
	private EditText codeInput;
	private String phone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forget_pwd_step2, null);
		initViews();
		return rootView;
	}
	private void initViews() {
		TextView tipView = (TextView) rootView.findViewById(R.id.tv_code_tip);
		codeInput = (EditText) rootView.findViewById(R.id.et_code);
		MultiUtils.setDrawables(context, codeInput, R.drawable.ic_code, 0);
		SelectorTextView sendCodeButton = (SelectorTextView) rootView.findViewById(R.id.tv_resend);
		sendCodeButton.setRoundStyle(Utils.getInstance().dipToPx(5, context), 0.0F);
		sendCodeButton.setColors(MultiUtils.getTabColors(getResources()));
		TextView nextButton = (TextView) rootView.findViewById(R.id.tv_next);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The phone number is read once here, so step one must have set it before this view is
		// created.
		phone = ((ForgetPwdActivity)getActivity()).getPhoneNumber();
		
		// Masking needs exactly 11 characters; for example 13812345678 becomes 138****5678. Any
		// other length leaves the layout's default tip.
		if (!TextUtils.isEmpty(phone) && phone.length() == 11){
			tipView.setText("已向" + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) +"手机发送验证码\n请输入验证码");
		}
		// The countdown starts as soon as the view is built, since step one has already sent a
		// code.
		resetSendButton(sendCodeButton);
	}
	/**
	 * Called once when the view is created and again after each successful resend, passing the
	 * resend button and its label to the countdown helpers.
	 */
	final void resetSendButton(SelectorTextView sendButton) {
		SharePreferencesUtils.startCodeCountdown(context);
		SharePreferencesUtils.startVerifyCountdown(context,sendButton,"重新发送");
	}
	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.tv_resend:// 重新发送
			view.setEnabled(false);
			IRequest requestCallback = new IRequest() {
				
				@Override
				public void onSuccess(BeanBase result) {
					// Unlike the error paths, success does not enable the button directly; it is
					// passed to resetSendButton instead.
					resetSendButton((SelectorTextView)view);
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
			RequestUtils.getInstance().forgetPassword(context, phone, requestCallback);
			break;
		case R.id.tv_next:// 下一步
			String code = codeInput.getText().toString();
			// Only exactly four characters pass: both 123 and 12345 show the toast and send
			// nothing.
			if (TextUtils.isEmpty(code) || code.length() != 4) {
				MultiUtils.showToast(context, "请输入4位数验证码!");
				return;
			}
			view.setEnabled(false);
			IRequest requestCallback2 = new IRequest() {
				@Override
				public void onSuccess(BeanBase result) {
					view.setEnabled(true);
					((ForgetPwdActivity)getActivity()).showStep(2);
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
			RequestUtils.getInstance().verifyCode(context, phone, code, requestCallback2);
			break;
		default:
			break;
		}
		
	}


}
