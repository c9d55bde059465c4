package com.fenrolor.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.guaguahuode.Tab2Activity;
import com.fenrolor.request.IRequest;
import com.fenrolor.utils.MultiUtils;

/**
 * Result of the depart request; all outcomes re-enable the button.
 */
class T2WaitAdapter$4$1 implements IRequest {
	final T2WaitAdapter$4 owner;
	private final View view;
	
	T2WaitAdapter$4$1(T2WaitAdapter$4 owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onSuccess(BeanBase bean) {
		view.setEnabled(true);
		// Broadcast lets the list owner refresh once the order has departed.
		Intent intent = new Intent(Tab2Activity.actionWaitFache);
		owner.adapter.context.sendBroadcast(intent);
		MultiUtils.showToast(owner.adapter.context, "发车成功");
	}

	@Override
	public void onError() {
		view.setEnabled(true);
	}

	@Override
	public void onNetworkError() {
		view.setEnabled(true);
	}
}
