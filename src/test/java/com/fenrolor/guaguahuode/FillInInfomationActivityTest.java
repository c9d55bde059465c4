/*
 * Robolectric tests of the profile form shown after registration. Each test registers a fresh
 * phone on the stub server and stores it as the logged-in user with no name, then starts
 * FillInInfomationActivity. The main test walks the head-photo flow (chooser popup, album result,
 * crop result), fills name, driving age, truck model, area, plate and volume through popups and
 * fields, and submits. It then reads the server's user record, the stored login info, and where
 * RegisterSuccessActivity's two buttons lead. The second test checks that a missing head photo
 * stops submit. The DeviceKeyboard shadow is installed for the whole class through @Config.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.SERVER;
import static com.fenrolor.guaguahuode.OnboardingDriver.nextScreen;
import static com.fenrolor.guaguahuode.OnboardingDriver.screen;
import static com.fenrolor.guaguahuode.OnboardingDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FillInInfomationActivityTest.DeviceKeyboard.class)
public class FillInInfomationActivityTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	/** A device's answer, which Robolectric's doesn't give: hiding a keyboard that isn't shown answers false. */
	@Implements(InputMethodManager.class)
	public static class DeviceKeyboard extends ShadowInputMethodManager {
		@Implementation
		@Override
		protected boolean hideSoftInputFromWindow(IBinder token, int flags, ResultReceiver receiver) {
			// Visibility is read before the super call hides the keyboard. Read afterwards, the
			// value would be false every time.
			boolean shown = isSoftInputVisible();
			super.hideSoftInputFromWindow(token, flags, receiver);
			return shown;
		}
	}

	private FillInInfomationActivity fillIn;
	private String uid;
	private String phone;

	@Before
	public void open() throws Exception {
		// This has to run before buildActivity, because setup() runs onCreate inside it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = OnboardingDriver.newPhone();
		uid = OnboardingDriver.registered(phone, "secret1");
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), uid, phone, null);
		fillIn = Robolectric.buildActivity(FillInInfomationActivity.class).setup().get();
	}

	private static View popup(final int id) {
		// Popups can open only after an asynchronous load, so this polls until the latest popup is
		// showing and contains the id. Only the latest popup is examined, so an older one still on
		// screen is never found.
		Wait.until("a popup with " + id, () -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null;
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Picks the popup list's row. */
	private static void pick(int list, int row) {
		ListView rows = (ListView) popup(list);
		// The row is built without a convertView and clicked directly. This fires the row view's
		// own click listener rather than the ListView's item-click callback.
		rows.getAdapter().getView(row, null, rows).performClick();
	}

	private String text(int id) {
		return ((TextView) fillIn.findViewById(id)).getText().toString();
	}

	@Test
	public void aNewDriverFillsInTheProfileWithAPhotoAndIsRegistered() throws Exception {
		assertEquals(phone, text(R.id.M));
		fillIn.findViewById(R.id.aV).performClick();
		popup(R.id.tv_toggle).performClick();
		ShadowActivity.IntentForResult album = shadowOf(fillIn).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The album answers with a file URI, after which the activity asks for a crop using the
		// CROP action.
		shadowOf(fillIn).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/head.jpg")));
		ShadowActivity.IntentForResult crop = shadowOf(fillIn).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
		// The crop answers with a 30x30 bitmap under the "data" extra.
		shadowOf(fillIn).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// These two started activities are taken off the queue and discarded, so the nextScreen
		// call after submit sees only the screen started by submit.
		shadowOf(fillIn).getNextStartedActivity();
		shadowOf(fillIn).getNextStartedActivity();

		type(fillIn, R.id.O, "张师傅");
		fillIn.findViewById(R.id.cH).performClick();
		popup(R.id.text_second_tier).performClick();
		assertEquals("1-2年", text(R.id.cH));
		fillIn.findViewById(R.id.cB).performClick();
		pick(R.id.list_car_style, 2);
		// The expected values come from the server's seed arrays at the same indexes as the picked
		// rows: truck 2 and area 1.
		JSONObject truck = SERVER.store.seedArray("trucks").getJSONObject(2);
		assertEquals(truck.getString("truckModel"), text(R.id.cB));
		fillIn.findViewById(R.id.cu).performClick();
		pick(R.id.lv_area, 1);
		JSONObject area = SERVER.store.seedArray("areas").getJSONObject(1);
		assertEquals(area.getString("name"), text(R.id.cu));
		type(fillIn, R.id.E, "沪A12345");
		type(fillIn, R.id.G, "12.5");
		fillIn.findViewById(R.id.dr).performClick();

		Intent success = nextScreen(fillIn);
		assertEquals(RegisterSuccessActivity.class.getName(), screen(success));
		JSONObject user = SERVER.store.users.get(uid);
		assertEquals("张师傅", user.getString("name"));
		assertEquals("1-2年", user.getString("drivingage"));
		assertEquals(truck.getInt("truckCode"), user.getInt("truckCode"));
		assertEquals(area.getInt("code"), user.getInt("cityCode"));
		assertEquals("沪A12345", user.getString("plateNumber"));
		assertEquals("12.5", user.getString("maxVolume"));
		// The head image is fetched from the URL the server stored. Its first two bytes, 0xFF
		// 0xD8, are the JPEG start-of-image marker, so the bitmap was uploaded as a JPEG.
		byte[] head = OnboardingDriver.read(new URL(user.getString("headImg")).openStream());
		assertEquals((byte) 0xFF, head[0]);
		assertEquals((byte) 0xD8, head[1]);
		assertEquals("张师傅", SharePreferencesUtils.getLoginUserInfo(fillIn).getNickName());

		// The success intent is passed on to RegisterSuccessActivity, where dE leads to
		// DriverVerifyActivity and dj to MainActivity.
		RegisterSuccessActivity done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
		done.findViewById(R.id.dE).performClick();
		assertEquals(DriverVerifyActivity.class.getName(), screen(shadowOf(done).getNextStartedActivity()));
		done.findViewById(R.id.dj).performClick();
		assertEquals(MainActivity.class.getName(), screen(shadowOf(done).getNextStartedActivity()));
	}

	@Test
	public void theHeadPhotoIsAskedForFirst() {
		type(fillIn, R.id.O, "张师傅");
		fillIn.findViewById(R.id.dr).performClick();
		// A name alone is not enough: without a head photo, submit only shows a toast and starts
		// nothing.
		assertEquals("请上传您的头像!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fillIn).getNextStartedActivity());
	}
}
