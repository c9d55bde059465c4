/*
 * Exercises RequestUtils and Request against the test server: cached loads of car styles and open
 * areas, a refusal by the server, and a server that no longer answers. Each callback from detail()
 * appends what it was told to answers, so tests assert on count and order there; request() routes
 * IRequest callbacks into the same list. The activity is rebuilt before each test while
 * RequestUtils and its cache stay shared. Tests that expect a real request therefore first remove
 * their bean's class name from the cache.
 */
package com.fenrolor.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.fenrolor.bean.BeanBase;
import com.fenrolor.bean.CarStyle;
import com.fenrolor.bean.OpenArea;
import com.fenrolor.dialog.DataDownLoading;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestUtilsTest {
	static {
		TestServer.get();
	}

	private Activity activity;
	/** What the callbacks were told, in order: a list, "error" or "network". */
	private final List<Object> answers = new ArrayList<Object>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Generic so one recorder fits any result type: success adds the value itself, the errors add
	 * the marker strings.
	 */
	private <T> IRequestDetail<T> detail() {
		return new IRequestDetail<T>() {
			@Override
			public void onSuccess(T t) {
				answers.add(t);
			}

			@Override
			public void onError() {
				answers.add("error");
			}

			@Override
			public void onNetworkError() {
				answers.add("network");
			}
		};
	}

	/**
	 * Adapts a detail() recorder to IRequest, whose success carries a BeanBase, so both kinds of
	 * callback record into answers.
	 */
	private IRequest request() {
		final IRequestDetail<BeanBase> detail = detail();
		return new IRequest() {
			@Override
			public void onSuccess(BeanBase bean) {
				detail.onSuccess(bean);
			}

			@Override
			public void onError() {
				detail.onError();
			}

			@Override
			public void onNetworkError() {
				detail.onNetworkError();
			}
		};
	}

	@Test
	public void carStylesComeFromTheServerBehindTheLoadingDialogThenFromTheCache() throws Exception {
		RequestUtils.getInstance().getCache().remove(CarStyle.class.getName());
		IRequestDetail<ArrayList<CarStyle>> detail = detail();
		RequestUtils.getInstance().loadCarStyles(activity, detail);
		// The loading dialog is already showing when loadCarStyles returns, before any answer.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof DataDownLoading);
		assertTrue(loading.isShowing());
		Wait.until("the car styles", () -> answers.size() == 1);
		// The dialog is dismissed by the time the answer is recorded.
		assertFalse(loading.isShowing());

		@SuppressWarnings("unchecked")
		ArrayList<CarStyle> styles = (ArrayList<CarStyle>) answers.get(0);
		// Expected values come from the server's trucks seed and are compared position by
		// position, so the parsed list must keep the seed's order.
		JSONArray trucks = TestServer.get().store.seedArray("trucks");
		assertEquals(trucks.length(), styles.size());
		for (int i = 0; i < trucks.length(); i++) {
			assertEquals(trucks.getJSONObject(i).getString("truckModel"), styles.get(i).getTruckModel());
			assertEquals(Integer.valueOf(trucks.getJSONObject(i).getInt("truckCode")), styles.get(i).getTruckCode());
		}

		// Answered at once, without a request or a dialog.
		RequestUtils.getInstance().loadCarStyles(activity, detail);
		assertEquals(2, answers.size());
		// The very list from the first answer is handed back, not a copy.
		assertSame(styles, answers.get(1));
		// The latest dialog is still the first one, so the cached load showed none.
		assertSame(loading, ShadowDialog.getLatestDialog());
	}

	@Test
	public void openAreasComeAsBeansWithIntegerCodesWithoutADialog() throws Exception {
		RequestUtils.getInstance().getCache().remove(OpenArea.class.getName());
		// Clears dialogs from earlier tests, so the null below proves this load showed none.
		ShadowDialog.reset();
		RequestUtils.getInstance().loadOpenAreas(activity, this.<ArrayList<OpenArea>>detail());
		assertEquals(null, ShadowDialog.getLatestDialog());
		Wait.until("the open areas", () -> answers.size() == 1);

		@SuppressWarnings("unchecked")
		ArrayList<OpenArea> areas = (ArrayList<OpenArea>) answers.get(0);
		JSONArray seed = TestServer.get().store.seedArray("areas");
		assertEquals(seed.length(), areas.size());
		for (int i = 0; i < seed.length(); i++) {
			assertEquals(seed.getJSONObject(i).getString("name"), areas.get(i).getName());
			assertEquals(Integer.valueOf(seed.getJSONObject(i).getInt("code")), areas.get(i).getCode());
		}
		// The parsed list is stored in the cache under the bean's class name.
		assertSame(areas, RequestUtils.getInstance().getCache().get(OpenArea.class.getName()));
	}

	@Test
	public void aRefusalIsToastedWithTheServersMessageThenOnError() {
		// The server refuses this mobile number, and the toast carries its respMsg.
		RequestUtils.getInstance().login(activity, "13011110001", "123456", request());
		Wait.until("the refusal", () -> answers.size() == 1);
		assertEquals("error", answers.get(0));
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// Whichever dialog was shown last must be closed by the time onError is recorded.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aStoppedServerIsToastedAsANetworkErrorThenOnNetworkError() throws Exception {
		// A server is started, its URL taken and the server stopped again, so the request goes to
		// an address where nothing answers.
		StubServer stopped = new StubServer().start(0);
		String url = stopped.url() + "/area/getArea";
		stopped.stop();
		// Goes through Request directly rather than RequestUtils, with the OpenArea class name
		// naming the bean to parse.
		new Request(activity, true).sendRequest(url, null, null, OpenArea.class.getName(), request());
		Wait.until("no answer", () -> answers.size() == 1);
		assertEquals("network", answers.get(0));
		assertEquals(activity.getString(R.string.request_network_error), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
