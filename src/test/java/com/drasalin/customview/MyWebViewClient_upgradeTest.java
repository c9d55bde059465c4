/*
 * Tests MyWebViewClient_upgrade's link handling. An ordinary https link loads in the same WebView
 * and starts no activity. App-scheme links with neither the app nor a store installed must not
 * throw.
 */
package com.drasalin.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
public class MyWebViewClient_upgradeTest {
	/**
	 * JUnit creates a new instance for each test, so every test gets its own activity and client.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
	private final MyWebViewClient_upgrade client = new MyWebViewClient_upgrade(screen);

	@Test
	public void aWebLinkThatMerelyContainsAnAppsNameLoadsInThePage() {
		WebView page = new WebView(screen);
		// The path contains app-like words, but the https scheme must still make it load as a web
		// page.
		String url = "https://example.com/online/fb/intent.html";
		client.shouldOverrideUrlLoading(page, url);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anAppLinkWithoutTheAppNorAStoreDoesNothing() {
		// Starting an activity that has no handler now throws, so the calls below pass only if the
		// client handles that case.
		shadowOf(screen.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(new WebView(screen), "line://msg/text/hi");
		// There are no asserts; the test passes if neither call throws.
		client.shouldOverrideUrlLoading(new WebView(screen), "fb://profile/4");
	}
}
