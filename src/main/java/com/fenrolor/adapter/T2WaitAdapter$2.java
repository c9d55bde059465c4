package com.fenrolor.adapter;

import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.drasalin.utils.Utils;

/**
 * Dials the order's contact number.
 */
class T2WaitAdapter$2 implements View.OnClickListener {
	final T2WaitAdapter adapter;
	
	private final T2WaitInfo info;

	T2WaitAdapter$2(T2WaitAdapter adapter, T2WaitInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View view) {
		// Unlike the map listener, info is not null-checked here.
		Utils.dialPhone(this.adapter.context, this.info.getMobile());
	}
}
