/*
 * Robolectric tests of the three-step password reset (phone, then texted code, then new password)
 * against the stub server, with no user stored. step() types into the current field, presses
 * tv_next, and waits either for the next step's view to appear or for a given toast, which is how
 * the tests tell an advance from a refusal. The first test resets the password and then logs in to
 * show that only the new one works. The second shows that local checks and server refusals both
 * leave the flow on its current step.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.code;
import static com.fenrolor.guaguahuode.OnboardingDriver.nextScreen;
import static com.fenrolor.guaguahuode.OnboardingDriver.registered;
import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static com.fenrolor.guaguahuode.OnboardingDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	private ForgetPwdActivity forget;

	@Before
	public void open() {
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), null, null, null);
		forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
	}

	/** Enters the text into the step's field and presses its button, then waits for the view of the next step or the toast. */
	private void step(int field, String text, final int nextView, final String toast) {
		type(forget, field, text);
		forget.findViewById(R.id.tv_next).performClick();
		// nextView is only looked up when toast is null. The 0 that callers pass alongside a toast
		// is never used.
		Wait.until(toast == null ? "the next step" : toast, () -> toast == null
				? forget.findViewById(nextView) != null : toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aTextedCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
		String phone = OnboardingDriver.newPhone();
		registered(phone, "oldpass1");
		step(R.id.et_phone, phone, R.id.et_code, null);
		String tip = ((TextView) forget.findViewById(R.id.tv_code_tip)).getText().toString();
		// The tip masks the phone as its first three digits, four stars, then the digits from
		// index 7 on, so 13812345678 shows as 138****5678.
		assertEquals("已向" + phone.substring(0, 3) + "****" + phone.substring(7) + "手机发送验证码\n请输入验证码", tip);
		// The code that the stub server texted to this phone is read back through code(phone).
		step(R.id.et_code, code(phone), R.id.et_password, null);
		type(forget, R.id.et_password, "newpass1");
		forget.findViewById(R.id.tv_next).performClick();
		Intent next = nextScreen(forget);
		assertEquals(LoginActivity.class.getName(), screen(next));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		type(login, R.id.M, phone);
		type(login, R.id.J, "oldpass1");
		login.findViewById(R.id.cQ).performClick();
		// The refusal arrives asynchronously. The same LoginActivity then accepts the new password
		// and goes on to FillInInfomationActivity.
		Wait.until("the old password refused", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.J, "newpass1");
		login.findViewById(R.id.cQ).performClick();
		assertEquals(FillInInfomationActivity.class.getName(), screen(nextScreen(login)));
	}

	@Test
	public void anUnknownPhoneAndAWrongCodeAreRefused() throws Exception {
		// "138" fails the 11-digit check before any request is sent, and a fresh unregistered
		// phone is refused by the server. Neither one reveals et_code.
		step(R.id.et_phone, "138", 0, "请输入11位合法手机号");
		step(R.id.et_phone, OnboardingDriver.newPhone(), 0, "该手机号未注册");
		assertNull(forget.findViewById(R.id.et_code));

		String phone = OnboardingDriver.newPhone();
		registered(phone, "oldpass1");
		step(R.id.et_phone, phone, R.id.et_code, null);
		// Two digits fail the local 4-digit check, and wrongCode is refused by the server. After
		// both, et_code is still shown and et_password never appears.
		step(R.id.et_code, "12", 0, "请输入4位数验证码!");
		step(R.id.et_code, OnboardingDriver.wrongCode(phone), 0, "验证码错误");
		assertNull(forget.findViewById(R.id.et_password));
		assertNotNull(forget.findViewById(R.id.et_code));
	}
}
