package com.fenrolor.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.guaguahuode.Tab2Activity;
import com.fenrolor.request.IRequest;

/**
 * Result of the cancel request; every outcome re-enables the exit button.
 */
class T2WaitAdapter$3$1$1 implements IRequest {

	private final View view;
	final T2WaitAdapter$3$1 owner;

	T2WaitAdapter$3$1$1(T2WaitAdapter$3$1 owner,
			View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onError() {
		this.view.setEnabled(true);
	}

	@Override
	public void onSuccess(BeanBase bean) {
		this.view.setEnabled(true);
		// Broadcast so the list owner can refresh after a successful cancel.
		this.owner.owner.adapter.context
				.sendBroadcast(new Intent(
						Tab2Activity.actionWaitExitOrder));
	}

	@Override
	public void onNetworkError() {
		this.view.setEnabled(true);
	}
}
