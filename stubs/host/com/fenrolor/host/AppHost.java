/*
 * The host launcher (not a test): runs the app in Robolectric, which stands in for an Android
 * device. It starts the server stand-in on 127.0.0.1 with "serverUrl" pointed at it, lets
 * Robolectric create MyApplication, starts LaunchPageActivity as the launcher would, follows each
 * screen the app starts, and prints the screen it lands on (activity and visible texts).
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.fenrolor.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrolor.guaguahuode.LaunchPageActivity;
import com.fenrolor.stubserver.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	@Test
	public void run() throws Exception {
		Activity screen = Robolectric.buildActivity(LaunchPageActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			settle();
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				break;
			}
			System.out.println("[host] " + screen.getClass().getSimpleName() + " -> "
					+ next.getComponent().getShortClassName());
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
		}
		StringBuilder texts = new StringBuilder();
		collectTexts(screen.getWindow().getDecorView(), texts);
		System.out.println("[host] lands on " + screen.getClass().getName() + ":" + (texts.length() == 0 ? " (no texts)" : texts));
	}

	/** Lets timers run and answers from background threads arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	private static void collectTexts(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
