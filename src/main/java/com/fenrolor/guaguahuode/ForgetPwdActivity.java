/*
 * Runs the password-reset flow as three step fragments, one at a time, in a single container.
 * showStep is public, so each step can move the flow on. The phone number lives on the activity
 * through its getter and setter, which lets it outlive each replaced fragment.
 */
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
		// The flow always starts at the first step.
		showStep(0);
	}

	/****
	 * 显示重置密码步骤
	 * @param stepNumber
	 */
	public void showStep(int stepNumber) {
		// Numbers outside 0 to 2 do nothing. Each replace is committed without adding to the back
		// stack, so Back leaves the activity instead of returning to the previous step.
		switch (stepNumber) {
		case 0:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, new ForgetPwdStep1()).commit();

			break;
		case 1:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, new ForgetPwdStep2()).commit();
			break;
		case 2:
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.U, new ForgetPwdStep3()).commit();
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
