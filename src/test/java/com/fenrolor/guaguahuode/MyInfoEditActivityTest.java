/*
 * Robolectric tests of the profile edit screen, run against the shared stub server. Each test
 * makes a ProfileDriver account and builds MyInfoEditActivity with its list filled from that
 * account. It then edits a field: tapRow opens a row's popup, enter types and confirms, and
 * Wait.until polls for the result toast because the save is asynchronous. The checks cover the
 * server record, the row's text and what the app stored. The helpers share no state, and the tests
 * cover a plate edit, a phone change, a refused edit, a cropped head photo and routing by
 * verification state.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrolor.bean.BasicUserInfo;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyInfoEditActivityTest {
	static {
		// Calling TestServer.get() here starts the shared stub server once, when the class loads
		// and before any test builds an activity; the returned instance is not kept.
		com.fenrolor.stubserver.TestServer.get();
	}

	/** Taps a field's row (the list's pull header and the profile header come first). */
	private static void tapRow(MyInfoEditActivity activity, int index) {
		// The list position is the field index plus the two header rows, so field 3 is list
		// position 5; the clicked view is null and the id 0, and only the position matters.
		activity.listView.performItemClick(null, index + 2, 0);
	}

	/** The value a field's row shows. */
	private static String rowValue(MyInfoEditActivity activity, int index) {
		// This asks the adapter itself, whose positions count fields only, so unlike tapRow no
		// header offset is added.
		return ((TextView) activity.adapter.getView(index, null, activity.listView).findViewById(R.id.dC)).getText().toString();
	}

	/** Taps a header view; ButterKnife's debounce lets the next tap through once the main looper runs. */
	private static void click(MyInfoEditActivity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the edit popup and confirms. */
	private static void enter(String value) {
		// This reads the popup the app showed last, so a tapRow must come first; with no popup
		// shown the lookup cannot find the edit field.
		android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) popup.findViewById(R.id.edit_value)).setText(value);
		// Confirming sends the edit to the server without waiting for it, so callers wait for the
		// toast before checking anything.
		popup.findViewById(R.id.button_confirm).performClick();
	}

	@Test
	public void editsThePlateAndStoresTheServersAnswer() {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		MyInfoEditActivity activity = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		// The starting values come from the driver's record: row 3 shows the plate and row 5 the
		// city.
		assertEquals("沪A12345", rowValue(activity, 3));
		assertEquals("上海市", rowValue(activity, 5));

		tapRow(activity, 3);
		enter("苏E66666");
		Wait.until("the answer", () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("苏E66666", driver.record.optString("plateNumber"));
		assertEquals("苏E66666", rowValue(activity, 3));
		// The saved user is read back through com.drasalin.utils.SharePreferencesUtils under the
		// BasicUserInfo class name, not through the imported com.fenrolor helper.
		BasicUserInfo saved = new com.drasalin.utils.SharePreferencesUtils<BasicUserInfo>(app).load(BasicUserInfo.class.getName());
		assertEquals(driver.uid, saved.getUserId());
		assertEquals("苏E66666", saved.getCarNumber());
	}

	@Test
	public void aNewPhoneNumberIsSavedOnTheServerAndInTheLogin() {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		// The new number keeps all digits after the first three and swaps the prefix, so
		// 13712345678 becomes 15912345678, which always differs from the current number.
		String mobile = "159" + driver.record.optString("mobile").substring(3);
		MyInfoEditActivity activity = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		tapRow(activity, 1);
		enter(mobile);
		Wait.until("the answer", () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mobile, driver.record.optString("mobile"));
		assertEquals(mobile, rowValue(activity, 1));
		// The login user kept by the app must carry the new number as well as the server record.
		assertEquals(mobile, SharePreferencesUtils.getLoginUserInfo(app).getMobile());
	}

	@Test
	public void aRefusedEditSaysSoAndKeepsTheLogin() {
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		MyInfoEditActivity activity = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		// Row 4 holds maxVolume, which starts at "12"; a non-numeric value is sent so the server
		// refuses it.
		tapRow(activity, 4);
		enter("十二");
		Wait.until("the refusal", () -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("12", driver.record.optString("maxVolume"));
		assertEquals("12", rowValue(activity, 4));
		// The refusal must leave the record, the row and the stored login user unchanged.
		assertEquals(driver.uid, SharePreferencesUtils.getLoginUserInfo(app).getUserId());
	}

	@Test
	public void aHeadPhotoFromTheAlbumIsCroppedAndUploaded() throws Exception {
		// The emulated external storage reports itself as mounted for this test before the
		// activity is built.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		ProfileDriver driver = new ProfileDriver(app);
		String oldHead = driver.record.optString("headImg");
		MyInfoEditActivity activity = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		// click idles the main looper after the tap, so the later taps in this flow are not
		// swallowed by the debounce.
		click(activity, R.id.aV);
		ProfileDriver.choose(R.id.tv_toggle);
		ProfileDriver.pickPhoto(activity, ProfileDriver.photo("me.jpg", ProfileDriver.PHOTO));
		// Picking a photo must lead straight to the system crop action, and its intent is taken to
		// hand back a result.
		Intent crop = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// A 300×300 bitmap is returned under the "data" extra with RESULT_OK as the crop's answer.
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		Wait.until("the upload", () -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		String head = driver.record.optString("headImg");
		// The new head URL must point at the local stub server and differ from the old one; the
		// assertion message shows the URL on failure.
		assertTrue(head, head.startsWith("http://127.0.0.1:") && !head.equals(oldHead));
		assertEquals(head, SharePreferencesUtils.getLoginUserInfo(app).getAvatarPath());
		// After a successful upload the activity has cleared its iconFile.
		assertNull(activity.iconFile);
	}

	@Test
	public void theVerificationRowOpensTheScreenOfTheState() {
		Application app = RuntimeEnvironment.getApplication();
		new ProfileDriver(app);
		MyInfoEditActivity activity = Robolectric.buildActivity(MyInfoEditActivity.class).setup().get();
		// With the authentication the driver's record starts with, the row opens
		// DriverVerifyActivity.
		click(activity, R.id.aX);
		assertEquals(DriverVerifyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Authentication 1 starts no screen, and 3 opens DriverVerifyingActivity; each click idles
		// the looper so the next one gets through.
		activity.userDetail.setAuthentication(1);
		click(activity, R.id.aX);
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.userDetail.setAuthentication(3);
		click(activity, R.id.aX);
		assertEquals(DriverVerifyingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
