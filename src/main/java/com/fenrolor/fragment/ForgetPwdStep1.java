/*
 * First step of password recovery: the user enters a phone number, which is checked locally and
 * then sent to the server through forgetPassword. On success the number is stored on the hosting
 * ForgetPwdActivity and the activity is asked to show step index 1. The casts mean this fragment
 * works only inside that activity.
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
import com.drasalin.utils.Utils;

public class ForgetPwdStep1 extends BaseFragment {

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forget_pwd_step1, null);
		initViews();
		return rootView;
	}
	private void initViews() {
		final EditText phoneInput = (EditText) rootView.findViewById(R.id.et_phone);
		MultiUtils.setDrawables(context, phoneInput, R.drawable.ic_phone, 0);
		TextView tipView = (TextView) rootView.findViewById(R.id.tv_tip);
		MultiUtils.setDrawablesWithSize(context, tipView, R.drawable.ic_tip, 14, 14);
		rootView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(final View view) {
				final String phone = phoneInput.getText().toString();
				// Empty input and numbers rejected by Utils.isValidPhoneNumber both show the same
				// toast and send nothing.
				if (TextUtils.isEmpty(phone) || !Utils.isValidPhoneNumber(phone)){
					MultiUtils.showToast(context, "请输入11位合法手机号");
					return;
				}
				// Disabling the button blocks repeated submissions while the request runs, and
				// every callback enables it again.
				view.setEnabled(false);
				IRequest requestCallback = new IRequest() {
					
					@Override
					public void onSuccess(BeanBase result) {
						// The phone number is given to the activity before the step changes,
						// because step two reads it from there when its views are built.
						view.setEnabled(true);
						((ForgetPwdActivity) getActivity()).setPhoneNumber(phone);
						((ForgetPwdActivity) getActivity()).showStep(1);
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
			}
		});
	}

}
