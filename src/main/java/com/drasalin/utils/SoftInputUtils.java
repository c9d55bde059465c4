/*
 * Hides or shows the on-screen keyboard through InputMethodManager.
 */
package com.drasalin.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {
	public static boolean hideSoftInput(View view,Context context) {
		if(view !=null){
			IBinder binder = view.getWindowToken();
			// A view that is not attached to a window has no token, and the method then returns
			// false without asking the input manager.
			if(binder!=null){
				InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				return manager.hideSoftInputFromWindow(binder,0);
			}
		}
		return false;
	}
	public static void showSoftInput(EditText view,Context context) {
		if(view !=null){
			InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED asks the keyboard to open even when it would not open on its own.
			manager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}
}
