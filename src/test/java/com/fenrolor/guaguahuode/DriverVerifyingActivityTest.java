package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.testsupport.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverVerifyingActivityTest {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	private static View row(DriverVerifyingActivity activity, int position) {
		return activity.adapter.getView(position, null, activity.listView);
	}

	@Test
	public void listsTheVerdictsPreviewsAPhotoAndUploadsARejectedOneAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		ProfileDriver.upload(driver.uid, "driving", "travel", "plate");
		ProfileDriver.review(driver.uid, "driving", true, null);
		ProfileDriver.review(driver.uid, "travel", true, null);
		ProfileDriver.review(driver.uid, "plate", false, "车牌号不清晰");
		assertEquals(3, driver.record.optInt("authentication"));

		final DriverVerifyingActivity activity = Robolectric.buildActivity(DriverVerifyingActivity.class).setup().get();
		Wait.until("the certificates", () -> activity.verifyInfos.size() == 5);
		assertEquals("车牌号不清晰", ((TextView) row(activity, 2).findViewById(R.id.dd)).getText().toString());
		assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.aR).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.aR).getVisibility());
		assertEquals(View.INVISIBLE, row(activity, 3).findViewById(R.id.ar).getVisibility());
		View submit = activity.findViewById(R.id.dr);
		assertFalse(submit.isEnabled());

		row(activity, 0).findViewById(R.id.aT).performClick();
		PopupWindow preview = shadowOf(app).getLatestPopupWindow();
		assertTrue(preview.isShowing());
		assertTrue(preview.getContentView().findViewById(R.id.iv_scan_image) != null);
		preview.getContentView().performClick();
		assertFalse(preview.isShowing());

		row(activity, 2).findViewById(R.id.dk).performClick();
		ProfileDriver.choose(R.id.tv_toggle);
		ProfileDriver.pickPhoto(activity, ProfileDriver.photo("plate-again.jpg", ProfileDriver.PHOTO));
		assertTrue(submit.isEnabled());
		submit.performClick();
		Wait.until("the upload", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, driver.certificate("plate").optInt("cer"));
		assertEquals(1, driver.certificate("driving").optInt("cer"));
		assertEquals(2, driver.record.optInt("authentication"));
	}
}
