/*
 * Robolectric tests of MyApplication against the stub server. The first test calls onCreate again
 * with the OpenArea cache entry cleared, and waits for it to reload with one entry per seeded area
 * and for the JPush registration ID to be stored but not yet marked sent. The second test stores a
 * registered user, then resumes MainActivity twice. The push ID is uploaded to the server once,
 * while each resume refreshes the stored user and broadcasts Tab3Activity.UPDATE_ACTION.
 */
package com.fenrolor.guaguahuode;

import static com.fenrolor.guaguahuode.OnboardingDriver.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.fenrolor.bean.OpenArea;
import com.fenrolor.bean.UpdateUserJpushId;
import com.fenrolor.request.RequestUtils;
import com.fenrolor.stubserver.Store;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@BeforeClass
	public static void startServer() {
		TestServer.get();
	}

	private static UpdateUserJpushId storedPushId(MyApplication app) {
		// Reads the stored UpdateUserJpushId using the class name as the key.
		return new com.drasalin.utils.SharePreferencesUtils<UpdateUserJpushId>(app).load(UpdateUserJpushId.class.getName());
	}

	@Test
	public void startsUnderRobolectricWithTheStandInsAndPreloadsTheOpenAreas() {
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		// Removing the entry first means the wait can only pass on a fresh load started by this
		// onCreate.
		RequestUtils.getInstance().getCache().remove(OpenArea.class.getName());
		app.onCreate();
		Wait.until("the open areas cached", () -> RequestUtils.getInstance().getCache().get(OpenArea.class.getName()) != null);
		List<?> areas = (List<?>) RequestUtils.getInstance().getCache().get(OpenArea.class.getName());
		assertEquals(SERVER.store.seedArray("areas").length(), areas.size());
		assertEquals(JPushInterface.getRegistrationID(app), storedPushId(app).getJpushId());
		assertFalse(storedPushId(app).isUpdate());
	}

	private static int updateBroadcasts(MyApplication app) {
		int told = 0;
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			// Counts every broadcast the application has sent that carries
			// Tab3Activity.UPDATE_ACTION.
			told += Tab3Activity.UPDATE_ACTION.equals(sent.getAction()) ? 1 : 0;
		}
		return told;
	}

	@Test
	public void mainsResumeStoresTheServersUserAndUploadsThePushIdOnce() throws Exception {
		final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		String phone = OnboardingDriver.newPhone();
		String uid = OnboardingDriver.registered(phone, "secret1");
		OnboardingDriver.storeUser(app, uid, phone, "王师傅");
		final JSONObject user = SERVER.store.users.get(uid);
		// The store's monitor is held for the write, so it does not interleave with the stub
		// server's own access under the same lock.
		synchronized (SERVER.store) {
			Store.put(user, "authentication", 1);
		}
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// After the upload the stored flag turns true and the server user holds the same
		// registration ID under _jpushId. The refresh then copies the server's authentication 1
		// into the stored login info.
		Wait.until("the push id marked sent", () -> storedPushId(app).isUpdate());
		assertEquals(JPushInterface.getRegistrationID(app), user.getString("_jpushId"));
		Wait.until("the user refreshed", () -> updateBroadcasts(app) == 1);
		assertEquals(Integer.valueOf(1), SharePreferencesUtils.getLoginUserInfo(app).getAuthentication());

		synchronized (SERVER.store) {
			// The server's copy is overwritten with "none". After the second resume the refresh
			// count reaches 2 but _jpushId stays "none", which shows the push ID is not sent
			// again.
			Store.put(user, "_jpushId", "none");
		}
		main.pause().resume();
		Wait.until("the second refresh", () -> updateBroadcasts(app) == 2);
		assertEquals("none", user.getString("_jpushId"));
	}
}
