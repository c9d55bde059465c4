/*
 * Drives the registration screen against the shared test server. Each test starts from a stored
 * empty login, types into the form, clicks, and then checks toasts, the next started screen and
 * the server's user store. Server answers come back asynchronously, so steps that depend on them
 * wait for a toast with Wait.until. Local form checks are asserted at once. The countdown is
 * checked by advancing the paused main looper by hand.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.SERVER;
import static com.fenrolor.guaguahuode.OnboardingDriver.code;
import static com.fenrolor.guaguahuode.OnboardingDriver.nextScreen;
import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static com.fenrolor.guaguahuode.OnboardingDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * Gets the shared server before any test runs, since every test's requests go to it.
	 */
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	private RegisterActivity register;

	@Before
	public void open() {
		// Stores a login with null user fields, so each test opens the screen with no user left
		// over from an earlier test.
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), null, null, null);
		register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/**
	 * The toast is awaited rather than asserted, because the answer to the code request arrives
	 * after the click returns.
	 */
	private void sendCode(final String phone, final String toast) {
		type(register, R.id.M, phone);
		register.findViewById(R.id.dD).performClick();
		Wait.until(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void submit(String code, String password) {
		type(register, R.id.P, code);
		type(register, R.id.J, password);
		register.findViewById(R.id.dr).performClick();
	}

	@Test
	public void aNewDriverRegistersWithTheTextedCode() {
		String phone = OnboardingDriver.newPhone();
		sendCode(phone, "获取验证码成功,请注意查收短信!");
		TextView send = (TextView) register.findViewById(R.id.dD);
		// Idling 500 ms runs the countdown's first tick. The send view then reads 59 seconds and
		// stays disabled, so a second request can't be sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("59s后重新获取", send.getText().toString());
		assertFalse(send.isEnabled());

		// code(phone) reads back the code the server issued for this phone, so this submission is
		// expected to pass and start FillInInfomationActivity.
		submit(code(phone), "secret1");
		assertEquals(FillInInfomationActivity.class.getName(), screen(nextScreen(register)));
		// The new user's id and mobile must be persisted locally and match the server record found
		// by the same mobile.
		BasicUserInfo stored = new SharePreferencesUtils<BasicUserInfo>(register).load(BasicUserInfo.class.getName());
		assertEquals(SERVER.store.userByMobile(phone).optString("uid"), stored.getUserId());
		assertEquals(phone, stored.getMobile());

		// After 60 more seconds the countdown has run out, and the send view is enabled again with
		// its initial label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());
	}

	@Test
	public void theServerRefusesAWrongCodeAndATakenPhone() throws Exception {
		String phone = OnboardingDriver.newPhone();
		sendCode(phone, "获取验证码成功,请注意查收短信!");
		submit(OnboardingDriver.wrongCode(phone), "secret1");
		// The refusal comes back from the server, so the toast is awaited. The submit view stays
		// enabled so the form can be sent again.
		Wait.until("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(register.findViewById(R.id.dr).isEnabled());

		String taken = OnboardingDriver.newPhone();
		// registered creates an account for this phone on the server first. Asking for a code then
		// answers that the phone is taken, and no countdown starts, so the send view stays
		// enabled.
		OnboardingDriver.registered(taken, "secret1");
		sendCode(taken, "该手机号已注册");
		assertTrue(register.findViewById(R.id.dD).isEnabled());
		// Neither refusal may start another screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void theFormIsCheckedBeforeAsking() {
		type(register, R.id.M, "");
		register.findViewById(R.id.dD).performClick();
		assertEquals("请输入手机号码!", ShadowToast.getTextOfLatestToast());
		// Ten digits, one short of the eleven required, gives the length message rather than the
		// empty-field one.
		type(register, R.id.M, "1381234567");
		register.findViewById(R.id.dD).performClick();
		assertEquals("请输入11位合法手机号码!", ShadowToast.getTextOfLatestToast());

		type(register, R.id.M, "13812345678");
		// Three digits fail the 4-digit code rule. Then five characters fail the 6 to 12 character
		// password range.
		submit("123", "secret1");
		assertEquals("请输入4位数字的验证码!", ShadowToast.getTextOfLatestToast());
		submit("1234", "12345");
		assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
		// After this click the agreement view is no longer selected, so the otherwise valid form
		// is refused with the agreement message.
		register.findViewById(R.id.ak).performClick();
		assertFalse(register.findViewById(R.id.ak).isSelected());
		submit("1234", "secret1");
		assertEquals("请勾选\"用户使用协议\"", ShadowToast.getTextOfLatestToast());
		assertNull(SERVER.store.userByMobile("13812345678"));
	}

	@Test
	public void theAgreementOpensInTheWebPage() {
		// The agreement opens in PayWebViewActivity with a title extra and a URL ending in
		// agreement.html.
		register.findViewById(R.id.dI).performClick();
		Intent page = shadowOf(register).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), screen(page));
		assertEquals("用户使用协议", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").endsWith("agreement.html"));
	}
}
