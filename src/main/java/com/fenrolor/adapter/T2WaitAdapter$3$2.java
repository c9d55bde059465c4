package com.fenrolor.adapter;

import android.content.Intent;
import android.view.View;

import com.fenrolor.bean.T2WaitInfo;
import com.fenrolor.guaguahuode.PayMethodsActivity;
import com.fenrolor.popup.IPop;

/**
 * Confirm popup callback for an early exit: leads to payment instead of cancelling directly.
 */
class T2WaitAdapter$3$2 implements IPop {

	private final T2WaitInfo info;
	private final View view;
	final T2WaitAdapter$3 owner;

	T2WaitAdapter$3$2(T2WaitAdapter$3 owner,
			View view, T2WaitInfo info) {
		this.owner = owner;
		this.view = view;
		this.info = info;
	}

	@Override
	public void onItemSelected(Object reason) {
		this.view.setEnabled(true);
		Intent intent = new Intent(this.owner.adapter.context,
				PayMethodsActivity.class);
		// The order travels under the class name as the extra key; the receiver must read it with
		// the same key.
		intent.putExtra(T2WaitInfo.class.getName(), this.info);
		this.owner.adapter.context.startActivity(intent);
	}

	@Override
	public void onPopupDismissed() {
		// Dismissal re-enables the button disabled in onClick.
		this.view.setEnabled(true);
	}
}
