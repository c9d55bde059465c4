/*
 * Robolectric tests of DriverVerifyingActivity, the screen that lists a driver's certificate
 * verdicts. ProfileDriver seeds the stub server with uploads and reviews, the activity is started,
 * and each test waits for verifyInfos to fill before reading rows built straight from the adapter.
 * The first test compares a rejected row with approved ones, opens and closes a photo preview,
 * picks the rejected photo again, submits, and reads the server's record. The second reloads the
 * list by a pull-down gesture, then submits four picks, one of them empty, and watches their
 * upload states settle one answer at a time.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriverVerifyingActivityTest {
	static {
		// Runs when the class loads, so the stub server is obtained before any activity in these
		// tests is built; the other test classes do the same in a @BeforeClass method.
		com.fenrolor.stubserver.TestServer.get();
	}

	private static View row(DriverVerifyingActivity activity, int position) {
		// Passing no convertView builds a fresh row on each call, so every check reads the
		// adapter's current data rather than a recycled view.
		return activity.adapter.getView(position, null, activity.listView);
	}

	/** How many picked photos have this upload status (1 uploading, 2 uploaded, 3 failed). */
	private static int withStatus(DriverVerifyingActivity activity, int status) {
		int n = 0;
		for (com.fenrolor.bean.UploadImageInfo info : activity.uploadImages.values()) {
			// Only the map's values are scanned; the keys play no part in the count.
			n += info.getImageStatus() == status ? 1 : 0;
		}
		return n;
	}

	@Test
	public void listsTheVerdictsPreviewsAPhotoAndUploadsARejectedOneAgain() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		ProfileDriver.upload(driver.uid, "driving", "travel", "plate");
		ProfileDriver.review(driver.uid, "driving", true, null);
		ProfileDriver.review(driver.uid, "travel", true, null);
		ProfileDriver.review(driver.uid, "plate", false, "车牌号不清晰");
		// Two approvals and one rejection leave the record at authentication 3 before the screen
		// opens; the end of the test expects 2 once the rejected photo is uploaded again.
		assertEquals(3, driver.record.optInt("authentication"));

		final DriverVerifyingActivity activity = Robolectric.buildActivity(DriverVerifyingActivity.class).setup().get();
		// The five entries arrive asynchronously, and the row checks below mean nothing until all
		// five are present. Row 2 is the rejected one: it shows the reason in dd and makes aR
		// visible, while the approved row 0 hides aR.
		Wait.until("the certificates", () -> activity.verifyInfos.size() == 5);
		assertEquals("车牌号不清晰", ((TextView) row(activity, 2).findViewById(R.id.dd)).getText().toString());
		assertEquals(View.VISIBLE, row(activity, 2).findViewById(R.id.aR).getVisibility());
		assertEquals(View.GONE, row(activity, 0).findViewById(R.id.aR).getVisibility());
		assertEquals(View.INVISIBLE, row(activity, 3).findViewById(R.id.ar).getVisibility());
		View submit = activity.findViewById(R.id.dr);
		// No photo has been picked again yet, so submit starts disabled.
		assertFalse(submit.isEnabled());

		// Clicking aT on row 0 opens a PopupWindow holding iv_scan_image, and a click on its
		// content view dismisses it.
		row(activity, 0).findViewById(R.id.aT).performClick();
		PopupWindow preview = shadowOf(app).getLatestPopupWindow();
		assertTrue(preview.isShowing());
		assertTrue(preview.getContentView().findViewById(R.id.iv_scan_image) != null);
		preview.getContentView().performClick();
		assertFalse(preview.isShowing());

		// Picking again takes three steps in order: dk on the row, the tv_toggle entry of the
		// chooser, then the photo result. Only after the last step is submit enabled.
		row(activity, 2).findViewById(R.id.dk).performClick();
		ProfileDriver.choose(R.id.tv_toggle);
		ProfileDriver.pickPhoto(activity, ProfileDriver.photo("plate-again.jpg", ProfileDriver.PHOTO));
		assertTrue(submit.isEnabled());
		submit.performClick();
		// Upload and submit finish off the main thread, so the wait ends only once the activity
		// has started its next screen, which must be MainActivity.
		Wait.until("the upload", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// On the server only plate moves to cer 2, driving stays at 1, and the record's
		// authentication drops from 3 to 2.
		assertEquals(2, driver.certificate("plate").optInt("cer"));
		assertEquals(1, driver.certificate("driving").optInt("cer"));
		assertEquals(2, driver.record.optInt("authentication"));
	}

	@Test
	public void submitWaitsForEveryUploadAndReportsAFailedOne() throws Exception {
		ProfileDriver driver = new ProfileDriver(RuntimeEnvironment.getApplication());
		final DriverVerifyingActivity activity = Robolectric.buildActivity(DriverVerifyingActivity.class).setup().get();
		Wait.until("the certificates", () -> activity.verifyInfos.size() == 5);
		// pulled down, the list loads again
		final Object shown = activity.verifyInfos.get(0);
		long t = SystemClock.uptimeMillis();
		// The gesture presses at y 0, drags to y 900 within 50 ms and releases at 100 ms, which is
		// a 900-pixel pull-down on the list.
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 900, 0));
		activity.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 900, 0));
		Wait.until("the reload", () -> activity.verifyInfos.get(0) != shown);
		View submit = activity.findViewById(R.id.dr);
		// the three required photos and an optional one; the camera left the second one empty
		for (int i = 0; i < 4; i++) {
			row(activity, i).findViewById(R.id.dk).performClick();
			ProfileDriver.choose(R.id.tv_toggle);
			// Index 1 gets an empty byte array and the others get PHOTO, so exactly one of the
			// four uploads should fail.
			ProfileDriver.pickPhoto(activity, ProfileDriver.photo("cer" + i + ".jpg", i == 1 ? new byte[0] : ProfileDriver.PHOTO));
		}
		assertTrue(submit.isEnabled());
		submit.performClick();
		// the answers one at a time: while others still upload, submit stays off
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Runs main-looper tasks one at a time and sleeps 10 ms whenever the looper is idle so
		// upload threads can post. It stops as soon as the first of the four uploading (status 1)
		// picks gets its answer, at which point three are still uploading and submit must still be
		// off.
		while (withStatus(activity, 1) == 4) {
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
		}
		assertFalse(submit.isEnabled());
		// Once no pick is still uploading, the failure toast is shown, submit is enabled again and
		// no next screen is started. On the server operate reached cer 2 while travel stayed at 0.
		Wait.until("the answers", () -> withStatus(activity, 1) == 0);
		assertEquals("上传失败,请重新上传!", ShadowToast.getTextOfLatestToast());
		assertTrue(submit.isEnabled());
		assertEquals(null, shadowOf(activity).peekNextStartedActivity());
		assertEquals(2, driver.certificate("operate").optInt("cer"));
		assertEquals(0, driver.certificate("travel").optInt("cer"));
	}
}
