package com.fenrolor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.fenrolor.bean.MessageInfo;
import com.fenrolor.bean.UserDetail;
import com.fenrolor.guaguahuode.MessageListActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.stubserver.StubServer;
import com.fenrolor.stubserver.Store;
import com.fenrolor.stubserver.TestServer;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.SharePreferencesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyListViewActivityTest {
	static final StubServer SERVER = TestServer.get();

	/** A new driver on the stand-in with this many messages, logged in on the app. */
	private static String driverWithMessages(int count) {
		String uid;
		synchronized (SERVER.store) {
			uid = SERVER.store.nextId();
			JSONObject user = Store.put(new JSONObject(), "uid", uid);
			SERVER.store.users.put(uid, Store.put(user, "mobile", "139" + uid));
			for (int i = 1; i <= count; i++) {
				SERVER.store.message(uid, 1, "消息" + i, "内容" + i);
			}
		}
		UserDetail user = new UserDetail();
		user.setUserId(uid);
		SharePreferencesUtils.clearLoginUserInfo(RuntimeEnvironment.getApplication());
		SharePreferencesUtils.setLoginUserInfo(RuntimeEnvironment.getApplication(), user);
		return uid;
	}

	private static ListAdapter rows(MyListViewActivity screen) {
		return ((HeaderViewListAdapter) screen.listView.getAdapter()).getWrappedAdapter();
	}

	private static void drag(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10,
					fromY + (toY - fromY) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void loadMoreAsksForTheNextPageAndPullingDownStartsAgainAtPageOne() {
		String uid = driverWithMessages(12);
		final MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		Wait.until("page 1", () -> rows(screen).getCount() == 10);
		View loadMore = screen.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, loadMore.getVisibility());

		loadMore.performClick();
		Wait.until("page 2", () -> rows(screen).getCount() == 12);
		assertEquals(2, screen.pageIndex);
		assertEquals("消息1", ((MessageInfo) rows(screen).getItem(11)).getTitle());
		// Page 2 held fewer than pageSize rows: it was the last one.
		assertEquals(View.GONE, loadMore.getVisibility());

		synchronized (SERVER.store) {
			SERVER.store.message(uid, 2, "新消息", "新内容");
		}
		drag(screen.listView, 50, 400);
		Wait.until("page 1 again", () -> rows(screen).getCount() == 10
				&& "新消息".equals(((MessageInfo) rows(screen).getItem(0)).getTitle()));
		assertEquals(1, screen.pageIndex);
		assertEquals(View.VISIBLE, loadMore.getVisibility());
	}

	@Test
	public void anEmptyFirstPageShowsTheScreensMessage() {
		driverWithMessages(0);
		final MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		Wait.until("the empty text", () -> screen.emptyText.getVisibility() == View.VISIBLE);
		assertEquals("消息列表为空", screen.emptyText.getText().toString());
		assertEquals(View.GONE, screen.progressBar.getVisibility());
		// Only the pull header and the load-more footer are in the list.
		ListAdapter all = screen.listView.getAdapter();
		assertEquals(2, all.getCount());
		assertTrue(!screen.emptyText.isClickable());
	}
}
