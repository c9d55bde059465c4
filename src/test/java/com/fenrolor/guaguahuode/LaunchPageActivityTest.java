/*
 * Robolectric tests of LaunchPageActivity's delayed redirect. launch() advances the main looper by
 * 450 ms and checks that nothing has happened yet, then by 50 ms more and checks that the activity
 * is finishing and returns the screen it started. The tests store different users between launches
 * and check where each launch goes.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static com.fenrolor.guaguahuode.OnboardingDriver.storeUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenrolor.stubserver.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchPageActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	/** Starts the launch screen and returns where it goes after half a second. */
	private static Intent launch() {
		LaunchPageActivity launch = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		// At 450 ms nothing has started, and by 500 ms the next screen has started and the
		// activity is finishing, so the delay is above 450 ms and at most 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
		assertNull(shadowOf(launch).peekNextStartedActivity());
		assertFalse(launch.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		assertTrue(launch.isFinishing());
		return shadowOf(launch).getNextStartedActivity();
	}

	@Test
	public void aNewVersionShowsTheGuideOnceThenANewUserGoesToLogin() {
		storeUser(RuntimeEnvironment.getApplication(), null, null, null);
		// With no user stored, the first launch goes to the guide and the second goes to
		// Login2RegisterActivity, so the guide's shown flag outlives a launch within the test.
		assertEquals(GuidePageActivity.class.getName(), screen(launch()));
		assertEquals(Login2RegisterActivity.class.getName(), screen(launch()));
	}

	@Test
	public void aStoredUserFillsInTheProfileUntilItHasANameThenGoesToMain() {
		// This first launch uses up the guide, so the launches after it reach the user checks.
		launch();
		storeUser(RuntimeEnvironment.getApplication(), "9001", "13800000001", null);
		// A stored user with no name is sent to FillInInfomationActivity, and the same user with a
		// name is sent to MainActivity.
		assertEquals(FillInInfomationActivity.class.getName(), screen(launch()));
		storeUser(RuntimeEnvironment.getApplication(), "9001", "13800000001", "王师傅");
		assertEquals(MainActivity.class.getName(), screen(launch()));
	}
}
