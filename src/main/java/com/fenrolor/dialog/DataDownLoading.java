/*
 * Dialog showing the data-downloading layout that cannot be cancelled the default way, yet closes
 * itself when back is pressed while it is showing.
 */
package com.fenrolor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.fenrolor.guaguahuode.MainActivity;
import com.fenrolor.guaguahuode.R;
import com.drasalin.utils.Utils;

public class DataDownLoading extends Dialog {

	private Context context;


	public DataDownLoading(Context context, int theme) {
		super(context, theme);

		this.context = context;
		setContentView(R.layout.dialog_data_downloading);
		// Since the dialog is not cancelable, the default back handling will not close it, so
		// dispatchKeyEvent dismisses it itself.
		this.setCancelable(false);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acting only on ACTION_DOWN means one back press dismisses once, and the event still
		// reaches the default handling afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismissIfShowing();
			
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 关闭 dialog
	 */
	private void dismissIfShowing() {
		if (isShowing()) {
			dismiss();
			if (!(context instanceof MainActivity)){
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		int height = Utils.getInstance().getDisplayMetrics(context).heightPixels / 4;
		float abs = Math.abs(y);
		return super.dispatchTouchEvent(ev);
	}

}
