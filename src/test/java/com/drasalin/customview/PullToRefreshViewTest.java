package com.drasalin.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drasalin.library.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {
	private final List<String> calls = new ArrayList<>();
	private PullToRefreshView view;

	@Before
	public void layOutAroundAList() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		view = new PullToRefreshView(screen);
		ListView list = new ListView(screen);
		list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
		view.addView(list, new LinearLayout.LayoutParams(-1, -1));
		view.onFinishInflate();
		view.setListener(new PullToRefreshView.IPullToRefreshViewListener() {
			public void onHeaderRefresh() {
				calls.add("header");
			}

			public void onFooterRefresh() {
				calls.add("footer");
			}
		});
		screen.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	private String text(View part, int id) {
		return ((TextView) part.findViewById(id)).getText().toString();
	}

	private int visibility(View part, int id) {
		return part.findViewById(id).getVisibility();
	}

	@Test
	public void aDragDownPastTheHeaderRefreshesUntilTheRefreshCompletes() {
		View header = view.getChildAt(0);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 120);
		touch(MotionEvent.ACTION_MOVE, 150);
		assertEquals("下拉刷新", text(header, R.id.ad));
		touch(MotionEvent.ACTION_MOVE, 250);
		assertEquals("松开刷新", text(header, R.id.ad));
		assertEquals(View.VISIBLE, visibility(header, R.id.ae));
		assertTrue(text(header, R.id.ae).startsWith("更新于:"));

		touch(MotionEvent.ACTION_UP, 250);
		assertEquals("[header]", calls.toString());
		assertEquals("正在刷新…", text(header, R.id.ad));
		assertEquals(View.VISIBLE, visibility(header, R.id.ac));
		assertEquals(View.GONE, visibility(header, R.id.ab));

		view.onHeaderRefreshComplete();
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 40; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			view.getRootView().draw(screen);
		}
		assertEquals(0, header.getBottom());
	}

	@Test
	public void aDragDownOnAnEmptyListRefreshes() {
		((ListView) view.getChildAt(1)).setAdapter(new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_1, new String[0]));
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_MOVE, 120);
		touch(MotionEvent.ACTION_MOVE, 250);
		touch(MotionEvent.ACTION_UP, 250);
		assertEquals("[header]", calls.toString());
	}

	@Test
	public void aDragUpAtTheListsEndLoadsMore() {
		View footer = view.getChildAt(2);
		touch(MotionEvent.ACTION_DOWN, 400);
		touch(MotionEvent.ACTION_MOVE, 380);
		touch(MotionEvent.ACTION_MOVE, 150);
		assertEquals("松开加载更多", text(footer, R.id.Y));

		touch(MotionEvent.ACTION_UP, 150);
		assertEquals("[footer]", calls.toString());
		assertEquals("正在加载…", text(footer, R.id.Y));
		assertEquals(View.VISIBLE, visibility(footer, R.id.X));
	}
}
