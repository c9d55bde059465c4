package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.fenrolor.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlterPwdActivityTest {
	private String phone;
	private AlterPwdActivity activity;

	@Before
	public void setUp() throws Exception {
		phone = OnboardingDriver.newPhone();
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), OnboardingDriver.registered(phone, "secret1"), phone, "老王");
		activity = Robolectric.buildActivity(AlterPwdActivity.class).setup().get();
	}

	private void save(String oldPassword, String newPassword) {
		OnboardingDriver.type(activity, R.id.I, oldPassword);
		OnboardingDriver.type(activity, R.id.H, newPassword);
		activity.findViewById(R.id.di).performClick();
	}

	@Test
	public void changesThePasswordAndTheNewOneLogsIn() throws Exception {
		save("secret1", "secret2");
		Wait.until("the change", () -> activity.isFinishing());
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, OnboardingDriver.post("crashUser/loginUser", "mobile", phone, "password", "secret2").getInt("respCode"));
		assertEquals(1, OnboardingDriver.post("crashUser/loginUser", "mobile", phone, "password", "secret1").getInt("respCode"));
	}

	@Test
	public void aWrongOldPasswordIsRefusedWithTheServersMessage() {
		save("secret9", "secret2");
		Wait.until("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.di).isEnabled());
	}

	@Test
	public void aShortPasswordIsRefusedBeforeSending() {
		save("12345", "secret2");
		assertEquals("请输入6-12位原始密码!", ShadowToast.getTextOfLatestToast());
		save("secret1", "123");
		assertEquals("请输入6-12位新密码!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachEyeTogglesItsOwnField() {
		EditText newPassword = (EditText) activity.findViewById(R.id.H);
		int hidden = newPassword.getInputType();
		activity.findViewById(R.id.ap).performClick();
		assertNotEquals(hidden, newPassword.getInputType());
		assertTrue(activity.findViewById(R.id.ap).isSelected());
		assertEquals(hidden, ((EditText) activity.findViewById(R.id.I)).getInputType());
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.ap).performClick();
		assertEquals(hidden, newPassword.getInputType());
	}
}
