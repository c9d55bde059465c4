/*
 * Checks that MyWebViewClient claims a tel: link even when no dialer can handle it, without
 * throwing.
 */
package com.drasalin.customview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyWebViewClientTest {
	@Test
	public void aPhoneLinkWithoutADialerDoesNothing() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// checkActivities(true) makes starting an activity that has no handler throw, as it would
		// on a device without a dialer.
		shadowOf(screen.getApplication()).checkActivities(true);
		assertTrue(new MyWebViewClient(screen).shouldOverrideUrlLoading(new WebView(screen), "tel:4000000000"));
	}
}
