/*
 * Checks that PopupWindowExitOrderReason lets go of the window it showed once that window is
 * closed with the back key. The private static field current is read through reflection, so
 * renaming it breaks this test, and a null there counts as the window no longer being held.
 */
package com.fenrolor.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupWindowExitOrderReasonTest {

	@Test
	public void aWindowClosedWithTheBackKeyIsNoLongerHeld() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		PopupWindowExitOrderReason.showReasonConfirm(screen, screen.getWindow().getDecorView(), null);
		// The main looper is idled so that posted work has run before the latest popup is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View window = popup.getContentView().getRootView();
		// Both DOWN and UP are sent because a popup's window handles back on the UP that follows a
		// tracked DOWN.
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
		Field current = PopupWindowExitOrderReason.class.getDeclaredField("current");
		current.setAccessible(true);
		assertNull(current.get(null));
	}
}
