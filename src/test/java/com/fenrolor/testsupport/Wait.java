package com.fenrolor.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the paused main looper until a condition holds: requests answer on background threads. */
public class Wait {
	/**
	 * ButterKnife's debouncing turns every bound click off until a runnable it posts has run; a
	 * test that ends before the looper runs it leaves clicks off for the next tests of the JVM.
	 */
	public static void clicksEnabled() {
		try {
			// The field is static, so it is set with a null target.
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void until(String what, Callable<Boolean> condition) {
		// Gives up after 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				// Idling before each check runs the main-thread callbacks that background answers
				// have posted.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws AssertionError, which is an Error and not an Exception, so it
					// passes the catch unwrapped.
					fail("timed out waiting for " + what);
				}
				// The sleep gives the background threads time to answer.
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
