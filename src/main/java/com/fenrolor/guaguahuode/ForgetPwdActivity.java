package com.fenrolor.guaguahuode;

import android.os.Bundle;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.fragment.ForgetPwdStep1;
import com.fenrolor.fragment.ForgetPwdStep2;
import com.fenrolor.fragment.ForgetPwdStep3;
import com.fenrolor.utils.MultiUtils;

public class ForgetPwdActivity extends BaseActivity {

	private View rootView;
	private String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.g, null);
		setContentView(rootView);
		setParent(rootView);
		refresh();
		showStep(0);
	}

	/****
	 * 显示重置密码步骤
	 * @param stepNumber
	 */
	public void showStep(int stepNumber) {
		switch (stepNumber) {
		case 0:
			ForgetPwdStep1 step1 = new ForgetPwdStep1();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, step1).commit();

			break;
		case 1:
			ForgetPwdStep2 step2 = new ForgetPwdStep2();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, step2).commit();
			break;
		case 2:
			ForgetPwdStep3 step3 = new ForgetPwdStep3();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, step3).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		String middleTitle = getResources().getString(R.string.aN);
		MultiUtils.setupTitleBar(this, rootView, true, null, null, middleTitle, null, null,
				null, null);
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

}
