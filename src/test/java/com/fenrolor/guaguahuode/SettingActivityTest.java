/*
 * Exercises the settings list by clicking rows by position and checking the started screen, the
 * cache-clearing dialog, the version check against the server and logout. setUp registers a fresh
 * phone on the server and stores it as the logged-in user before the activity is built, so every
 * test runs with a known account. Rows are addressed by adapter position, with 0 being the pull
 * header, so reordering the list shifts every index used here.
 */
package com.fenrolor.guaguahuode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.drasalin.http.AsynImageLoader;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private SettingActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		String phone = OnboardingDriver.newPhone();
		// registered creates the account on the server with this password. Its result is stored
		// together with the phone and a nickname as the local login.
		OnboardingDriver.storeUser(RuntimeEnvironment.getApplication(), OnboardingDriver.registered(phone, "secret1"), phone, "老王");
		activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		list = (ListView) activity.findViewById(R.id.dU);
	}

	/** Clicks the row at the list position (0 is the pull header). */
	private void click(int position) {
		// The child at the same index is passed as the clicked view. This lines up with the
		// adapter position only while the list starts at its first item and no rows are scrolled
		// off.
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	@Test
	public void itemsOpenTheirScreens() {
		// Positions 1, 4 and 5 start the password change screen, the feedback screen and the
		// disclaimer web page.
		click(1);
		assertEquals(AlterPwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(4);
		assertEquals(FeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(5);
		Intent disclaimer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebViewActivity.class.getName(), disclaimer.getComponent().getClassName());
		assertEquals("免责声明", disclaimer.getStringExtra("title"));
		assertTrue(disclaimer.getStringExtra("url").endsWith("disclaimer.html"));
		// a plain-HTTP page gets neither the session token nor the page bridge
		WebView web = (WebView) Robolectric.buildActivity(PayWebViewActivity.class, disclaimer).setup().get().findViewById(R.id.bh);
		// The disclaimer intent is reused to build PayWebViewActivity, so the test sees what the
		// web view does with that very URL.
		assertEquals(disclaimer.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
		assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("Authorization"));
		assertNull(shadowOf(web).getJavascriptInterface("myWebViewJsObject"));
	}

	@Test
	public void clearingTheCacheAsksFirstThenEmptiesTheImageCaches() throws Exception {
		// One key is put into both the in-memory bitmap cache and the disc cache, so clearing can
		// be checked on each.
		AsynImageLoader loader = AsynImageLoader.getInstance(activity);
		loader.getBitmapCache().put("http://img/a.png", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		File cached = loader.getDiscCache().get("http://img/a.png");
		// The disc cache's file for the key is created empty, so exists() later tells whether
		// clearing deleted it.
		new FileOutputStream(cached).close();
		loader.getDiscCache().put("http://img/a.png", cached);

		// The first time, the dialog is answered with the negative button, and both entries must
		// survive.
		click(3);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNotNull(loader.getBitmapCache().get("http://img/a.png"));
		assertTrue(cached.exists());

		click(3);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the clearing finish and post its toast before the asserts
		// run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		assertNull(loader.getBitmapCache().get("http://img/a.png"));
		assertFalse(cached.exists());
	}

	@Test
	public void aNewerVersionOffersTheUpgradeAndTheSameOneSaysSo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A server version of 1.0.1 is expected to be newer than the installed app, so row 2
		// offers the upgrade. The later 1.0.0 is expected to match the app, which gives the
		// up-to-date toast.
		OnboardingDriver.SERVER.operate("setVersion", Collections.singletonMap("version", "1.0.1"));
		click(2);
		Wait.until("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The installer starts only after the download, so the test waits for any started activity
		// on the application. It then checks that the intent's type is a package archive.
		Wait.until("the installer", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());

		OnboardingDriver.SERVER.operate("setVersion", Collections.singletonMap("version", "1.0.0"));
		// Toasts are reset so the wait below sees only the answer to this second check.
		ShadowToast.reset();
		click(2);
		Wait.until("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggingOutForgetsTheUser() {
		// Row 6 logs out. The stored login loses its user id, and the login/register screen is
		// started.
		click(6);
		assertNull(SharePreferencesUtils.getLoginUserInfo(activity).getUserId());
		assertEquals(Login2RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
