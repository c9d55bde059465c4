package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverVerifyActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	/** Taps a certificate's row. */
	private static void tapRow(DriverVerifyActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.aZ);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Whether a certificate's row shows its upload as failed. */
	private static boolean showsFailed(DriverVerifyActivity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.aZ);
		return list.getAdapter().getView(position, null, list).findViewById(R.id.cI).getVisibility() == View.VISIBLE;
	}

	/** Picks a certificate's photo from the album. */
	private static void pick(DriverVerifyActivity activity, int position, File photo) {
		tapRow(activity, position);
		ProfileDriver.choose(R.id.tv_toggle);
		ProfileDriver.pickPhoto(activity, photo);
	}

	/** Picks the three required photos; submitting waits for all three. */
	private static DriverVerifyActivity pickThree(File plate) throws Exception {
		DriverVerifyActivity activity = Robolectric.buildActivity(DriverVerifyActivity.class).setup().get();
		View submit = activity.findViewById(R.id.dr);
		pick(activity, 0, ProfileDriver.photo("driving.jpg", ProfileDriver.PHOTO));
		pick(activity, 1, ProfileDriver.photo("travel.jpg", ProfileDriver.PHOTO));
		assertFalse(submit.isEnabled());
		pick(activity, 2, plate);
		assertTrue(submit.isEnabled());
		return activity;
	}

	@Test
	public void threeCertificatesUploadedPutTheDriverUnderReview() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		final DriverVerifyActivity activity = pickThree(ProfileDriver.photo("plate.jpg", ProfileDriver.PHOTO));
		activity.findViewById(R.id.dr).performClick();
		ListView list = (ListView) activity.findViewById(R.id.aZ);
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.bu).getVisibility());

		Wait.until("the uploads", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		for (String name : new String[] {"driving", "travel", "plate"}) {
			assertEquals(name, 2, driver.certificate(name).optInt("cer"));
		}
		assertEquals(0, driver.certificate("operate").optInt("cer"));
		assertEquals(2, driver.record.optInt("authentication"));
		assertEquals(2, SharePreferencesUtils.getLoginUserInfo(app).getAuthentication().intValue());
	}

	@Test
	public void aRefusedUploadShowsAsFailedAndCanBeRetried() throws Exception {
		ProfileDriver driver = new ProfileDriver(RuntimeEnvironment.getApplication());
		File plate = ProfileDriver.photo("empty-plate.jpg", new byte[0]);
		final DriverVerifyActivity activity = pickThree(plate);
		activity.findViewById(R.id.dr).performClick();

		Wait.until("the refusal", () -> showsFailed(activity, 2));
		Wait.until("the other uploads", () -> driver.certificate("travel").optInt("cer") == 2
				&& driver.certificate("driving").optInt("cer") == 2);
		assertEquals(0, driver.certificate("plate").optInt("cer"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		ProfileDriver.photo("empty-plate.jpg", ProfileDriver.PHOTO);
		tapRow(activity, 2);
		Wait.until("the retry", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(showsFailed(activity, 2));
		assertEquals(2, driver.certificate("plate").optInt("cer"));
	}
}
