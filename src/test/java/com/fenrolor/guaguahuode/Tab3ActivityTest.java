/*
 * Checks the profile tab screen, Tab3Activity. A driver created through ProfileDriver appears with
 * name, status and verify texts, and clicks on its entries start the expected screens or a dial
 * intent. Broadcasts of UPDATE_ACTION redraw the verification row from the authentication code on
 * the stored login user. Tests run under Robolectric on a plain Application, with TestServer
 * touched once when the class loads.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenrolor.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Tab3ActivityTest {
	static {
		// Runs when the class loads, ahead of every test, so whatever TestServer.get sets up comes
		// before the first activity is built.
		com.fenrolor.stubserver.TestServer.get();
	}

	/**
	 * getNextStartedActivity consumes the intent it returns, so each call reads only what its own
	 * click started. A click that starts nothing makes the chained getComponent throw.
	 */
	private static String started(Tab3Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheDriverAndOpensItsEntries() {
		// The instance is not kept. It is created before setup so that the name and status
		// asserted below are there when the screen is first drawn.
		new ProfileDriver(RuntimeEnvironment.getApplication());
		Tab3Activity activity = Robolectric.buildActivity(Tab3Activity.class).setup().get();
		assertEquals("王师傅", activity.tv_userName.getText().toString());
		assertEquals("未认证", activity.tv_verifyStatus.getText().toString());
		assertEquals("去认证", activity.tv_verify.getText().toString());

		assertEquals(MyInfoEditActivity.class.getName(), started(activity, R.id.aV));
		assertEquals(MyWalletActivity.class.getName(), started(activity, R.id.dH));
		assertEquals(SettingActivity.class.getName(), started(activity, R.id.au));
		// Not routed through started() because this intent's extras are checked as well.
		activity.findViewById(R.id.cO).performClick();
		Intent price = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), price.getComponent().getClassName());
		assertEquals("运费计算说明", price.getStringExtra("title"));
		activity.findViewById(R.id.ds).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		// The number travels as a tel: URI in the intent's data, not as an extra.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void redrawsTheVerificationStateOnUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		new ProfileDriver(app);
		Tab3Activity activity = Robolectric.buildActivity(Tab3Activity.class).setup().get();
		// Row i holds the status text and the tv_verify text expected after code codes[i] is set.
		// A null means tv_verify must be INVISIBLE; for example, code 2 expects 未认证 with a visible
		// 审核中.
		String[][] states = {{"已认证", null}, {"未认证", "审核中"}, {"未通过", "未通过"}, {"未认证", "去认证"}};
		int[] codes = {1, 2, 3, 0};
		for (int i = 0; i < codes.length; i++) {
			// Only sets the code on the login user SharePreferencesUtils returns; the screen
			// redraws when the broadcast below arrives.
			SharePreferencesUtils.getLoginUserInfo(app).setAuthentication(codes[i]);
			app.sendBroadcast(new Intent(Tab3Activity.UPDATE_ACTION));
			// The broadcast is delivered on the main looper, so it must be idled before the texts
			// are read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(states[i][0], activity.tv_verifyStatus.getText().toString());
			if (states[i][1] == null) {
				assertEquals(View.INVISIBLE, activity.tv_verify.getVisibility());
			} else {
				assertEquals(View.VISIBLE, activity.tv_verify.getVisibility());
				assertEquals(states[i][1], activity.tv_verify.getText().toString());
			}
		}
	}
}
