package com.fenrolor.adapter;

import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.request.RequestUtils;

class T2WaitAdapter$4 implements View.OnClickListener {

	private final T2WaitInfo info;
	final T2WaitAdapter adapter;
	
	T2WaitAdapter$4(T2WaitAdapter adapter, T2WaitInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Disabled until the request reports back, so one tap sends one request.
		v.setEnabled(false);
		RequestUtils.getInstance().grabSingleOrder(adapter.context,
				info.getWayBillOrderId(), new T2WaitAdapter$4$1(this, v));
	}
}
