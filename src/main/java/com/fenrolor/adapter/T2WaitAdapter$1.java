package com.fenrolor.adapter;

import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.utils.MultiUtils;

/**
 * Opens the map with this order's places.
 */
class T2WaitAdapter$1 implements View.OnClickListener {
	final T2WaitAdapter adapter;
	private final T2WaitInfo info;
	
	T2WaitAdapter$1(T2WaitAdapter adapter, T2WaitInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// With no places there is nothing to route, so the click does nothing.
		if(info!=null&&info.getPlaces()!=null&&info.getPlaces().size()>0){
			MultiUtils.openMap(adapter.context,info.getPlaces());
		}
	}
}
