/*
 * Checks that showAlert, called off the main thread the way a page's script calls it, ends up as
 * an alert dialog showing that message once the main looper runs.
 */
package com.drasalin.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyWebViewJsObjectTest {
	@Test
	public void thePagesAlertShowsAsADialog() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// the page's calls come on a thread of their own
		Thread page = new Thread(() -> new MyWebViewJsObject(screen).showAlert("已保存"));
		page.start();
		page.join();
		// Idling the main looper runs any work the call posted to the UI thread before the dialog
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已保存", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
