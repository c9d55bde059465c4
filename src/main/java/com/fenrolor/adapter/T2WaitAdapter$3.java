package com.fenrolor.adapter;

import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.popup.PopupWindowExitOrderReason;
import com.drasalin.utils.DateUtils;

import java.util.Calendar;

/**
 * Exit-order click: the popup shown depends on how late the order is.
 */
class T2WaitAdapter$3 implements View.OnClickListener {

	private final T2WaitInfo info;
	final T2WaitAdapter adapter;
	
	T2WaitAdapter$3(T2WaitAdapter adapter, T2WaitInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Disabled to block repeat taps; every popup or request outcome re-enables it.
		v.setEnabled(false);
		Calendar calendar = DateUtils.parseCalendar(
				"yyyy-MM-dd HH:mm:ss", this.info.getScheduledDate());
		// more than an hour past the scheduled time
		if (System.currentTimeMillis() - calendar.getTimeInMillis() > 3600000L) {
			PopupWindowExitOrderReason.showReasonInput(adapter.context, adapter.anchorView, new T2WaitAdapter$3$1(this, info, v));
		} else {
			T2WaitAdapter$3$2 confirmCallback = new T2WaitAdapter$3$2(this, v, info);
			PopupWindowExitOrderReason.showReasonConfirm(adapter.context, adapter.anchorView, confirmCallback);
		}
	}
}
