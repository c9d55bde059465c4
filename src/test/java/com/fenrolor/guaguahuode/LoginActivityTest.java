/*
 * Robolectric tests of LoginActivity against the stub server, each starting with no user stored.
 * logIn types the phone into M and the password into J, then presses cQ. A correct login stores
 * the user under BasicUserInfo's class name and opens FillInInfomationActivity. A wrong password
 * is refused by the server, and malformed input is refused locally with a toast; in both cases the
 * button stays usable. The al eye toggles password visibility, and cM opens the reset flow.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.nextScreen;
import static com.fenrolor.guaguahuode.OnboardingDriver.registered;
import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static com.fenrolor.guaguahuode.OnboardingDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fenrolor.bean.BasicUserInfo;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.drasalin.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	private LoginActivity login;

	@Before
	public void open() {
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), null, null, null);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * This does not wait for anything; each caller waits on a toast or on nextScreen itself.
	 */
	private void logIn(String phone, String password) {
		type(login, R.id.M, phone);
		type(login, R.id.J, password);
		login.findViewById(R.id.cQ).performClick();
	}

	@Test
	public void aRegisteredDriverLogsInIsStoredAndFillsInTheProfile() throws Exception {
		String phone = OnboardingDriver.newPhone();
		String uid = registered(phone, "secret1");
		logIn(phone, "secret1");
		assertEquals(FillInInfomationActivity.class.getName(), screen(nextScreen(login)));
		// The stored user is read back through the SharePreferencesUtils in com.drasalin.utils,
		// keyed by the class name.
		BasicUserInfo stored = new SharePreferencesUtils<BasicUserInfo>(login).load(BasicUserInfo.class.getName());
		assertEquals(uid, stored.getUserId());
		assertEquals(phone, stored.getMobile());
	}

	@Test
	public void theServerRefusesAWrongPasswordAndTheButtonWorksAgain() throws Exception {
		String phone = OnboardingDriver.newPhone();
		registered(phone, "secret1");
		logIn(phone, "secret2");
		// The refusal toast arrives asynchronously. After it, cQ is enabled again and no screen
		// has been started.
		Wait.until("the refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(login.findViewById(R.id.cQ).isEnabled());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void thePhoneAndPasswordAreCheckedBeforeAsking() {
		// The checks are hit in order: an empty phone, an 11-digit number starting 12 that is
		// still rejected, then a valid phone with a 5-character password, one short of 6. Each one
		// only shows a toast.
		logIn("", "secret1");
		assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
		logIn("12345678901", "secret1");
		assertEquals("你输入的手机号码不合法,请重新输入!", ShadowToast.getTextOfLatestToast());
		logIn("13812345678", "12345");
		assertEquals("请输入至少6位长度的密码!", ShadowToast.getTextOfLatestToast());
		assertTrue(login.findViewById(R.id.cQ).isEnabled());
	}

	@Test
	public void theEyeShowsThePasswordAndTheLinkOpensTheForgottenPasswordFlow() {
		EditText password = (EditText) login.findViewById(R.id.J);
		// The original input type is saved so the second click can be shown to restore it exactly,
		// while the first click changes it and selects al.
		int hidden = password.getInputType();
		login.findViewById(R.id.al).performClick();
		assertFalse(hidden == password.getInputType());
		assertTrue(login.findViewById(R.id.al).isSelected());
		login.findViewById(R.id.al).performClick();
		assertEquals(hidden, password.getInputType());
		login.findViewById(R.id.cM).performClick();
		assertEquals(ForgetPwdActivity.class.getName(), screen(shadowOf(login).getNextStartedActivity()));
	}
}
