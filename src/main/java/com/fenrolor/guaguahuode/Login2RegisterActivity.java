/*
 * Entry screen offering login or registration. On creation it first finishes the other activities
 * and the main activity, so it becomes the only screen left. Each button then opens its own
 * activity.
 */
package com.fenrolor.guaguahuode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenrolor.base.BaseActivity;
import com.fenrolor.utils.MultiUtils;
import com.drasalin.customview.SelectorTextView;

/****
 * 登陆页
 * 
 *
 */
public class Login2RegisterActivity extends BaseActivity implements
		View.OnClickListener {

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 结束所有页面
		MultiUtils.finishAllActivities();
		// Both finish calls come before super.onCreate, so the earlier screens are cleared before
		// this one is set up.
		MultiUtils.finishMainActivity();
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.k, null);
		setContentView(rootView);
		setParent(rootView);
		initViews();
	}

	private void initViews() {
		SelectorTextView register = (SelectorTextView) findViewById(R.id.dg);
		SelectorTextView login = (SelectorTextView) findViewById(R.id.cQ);

		register.setOnClickListener(this);
		login.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view ids route clicks: cQ opens login and dg opens registration. Any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.cQ:
			startActivity(new Intent(context, LoginActivity.class));
			break;

		case R.id.dg:
			startActivity(new Intent(context, RegisterActivity.class));
			break;

		default:
			break;
		}
	}
}
