package com.fenrolor.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.guaguahuode.T2WaitDetailsActivity;

/**
 * Row click opens the order details screen.
 */
class T2WaitAdapter$5 implements View.OnClickListener {

	private final T2WaitInfo info;
	final T2WaitAdapter adapter;
	
	T2WaitAdapter$5(T2WaitAdapter adapter, T2WaitInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (this.info != null) {
			Intent intent = new Intent(adapter.context,
					T2WaitDetailsActivity.class);
			// The detail screen reads the order under the class name key.
			intent.putExtra(T2WaitInfo.class.getName(), this.info);
			adapter.context.startActivity(intent);
		}
	}
}
