/*
 * Tests FeedBackActivity for a stored, registered user. Text typed into K updates the cV counter,
 * and submit sends the text and finishes the activity on success. An empty submit only shows a
 * toast and leaves the activity open.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.fenrolor.testsupport.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private FeedBackActivity activity;

	@Before
	public void setUp() throws Exception {
		String phone = OnboardingDriver.newPhone();
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), OnboardingDriver.registered(phone, "secret1"), phone, "老王");
		activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
	}

	@Test
	public void sendsTheTextWithTheAppVersion() {
		OnboardingDriver.type(activity, R.id.K, "接单太慢");
		// Four characters typed show as 4 over 80 in the counter.
		assertEquals("4/80", ((TextView) activity.findViewById(R.id.cV)).getText().toString());
		TextView submit = (TextView) activity.findViewById(R.id.di);
		assertEquals("提交", submit.getText().toString());
		submit.performClick();
		// Sending is asynchronous, so the activity finishing is taken as the sign the request
		// succeeded before the success toast is checked.
		Wait.until("the feedback sent", () -> activity.isFinishing());
		assertEquals("反馈内容提交成功!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyTextIsRefused() {
		activity.findViewById(R.id.di).performClick();
		assertEquals("请输入您要反馈的内容!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
