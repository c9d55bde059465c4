/*
 * Checks under Robolectric that the code countdown ticks once a second even when the code screen
 * opens a second time, with each step driven by advancing the main looper.
 */
package com.fenrolor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharePreferencesUtilsTest {

	@Test
	public void aReopenedCodeScreenCountsDownOnceASecond() {
		Application app = RuntimeEnvironment.getApplication();
		TextView first = new TextView(app);
		TextView reopened = new TextView(app);
		SharePreferencesUtils.startCodeCountdown(app);
		SharePreferencesUtils.startVerifyCountdown(app, first, "重新发送");
		// The extra half second keeps the check between two ticks rather than on one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		// After 4.5 s the first label is expected to read 55.
		assertEquals("55s后重新获取", first.getText().toString());

		SharePreferencesUtils.startCodeCountdown(app);
		SharePreferencesUtils.startVerifyCountdown(app, reopened, "重新发送");
		// The second call to startCodeCountdown starts from 55.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
		// Another 9.5 s takes the count from 55 to 50, five steps, so the second start must not
		// add a second ticker.
		assertEquals(50, SharePreferencesUtils.getCodeTime(app));
		assertEquals("50s后重新获取", reopened.getText().toString());
		// The first label is expected to stay at 55 once the reopened screen's label takes over.
		assertEquals("55s后重新获取", first.getText().toString());
	}
}
