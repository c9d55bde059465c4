package com.fenrolor.adapter;

import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.popup.IPop;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.utils.SharePreferencesUtils;

/**
 * Reason popup callback for a late exit: sends the cancel request with the chosen reason.
 */
class T2WaitAdapter$3$1 implements IPop {

	private final View view;
	private final T2WaitInfo info;
	final T2WaitAdapter$3 owner;

	T2WaitAdapter$3$1(T2WaitAdapter$3 owner,
			T2WaitInfo info, View view) {
		this.owner = owner;
		this.info = info;
		this.view = view;
	}

	@Override
	public void onItemSelected(Object reason) {
		// Uses the logged-in user's id from preferences as the cancelling user.
		String userId = SharePreferencesUtils.getLoginUserInfo(
				this.owner.adapter.context).getUserId();
		// The button stays disabled until the request callback re-enables it.
		RequestUtils.getInstance().cancelOrder(
				this.owner.adapter.context, userId, this.info.getWayBillOrderId(),
				(String) reason,
				new T2WaitAdapter$3$1$1(this, this.view));
	}

	@Override
	public void onPopupDismissed() {
		// Dismissing without a reason must re-enable the button disabled in onClick.
		this.view.setEnabled(true);
	}
}
