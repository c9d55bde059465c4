/*
 * Checks that Login2RegisterActivity's cQ button starts LoginActivity and its dg button starts
 * RegisterActivity.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenrolor.stubserver.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Login2RegisterActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@Test
	public void itsTwoButtonsOpenLoginAndRegister() {
		Login2RegisterActivity start = Robolectric.buildActivity(Login2RegisterActivity.class).setup().get();
		start.findViewById(R.id.cQ).performClick();
		// getNextStartedActivity removes the intent it returns, so the check after dg sees only
		// the intent that dg started.
		assertEquals(LoginActivity.class.getName(), screen(shadowOf(start).getNextStartedActivity()));
		start.findViewById(R.id.dg).performClick();
		assertEquals(RegisterActivity.class.getName(), screen(shadowOf(start).getNextStartedActivity()));
	}
}
