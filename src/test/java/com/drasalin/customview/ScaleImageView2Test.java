package com.drasalin.customview;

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

import com.fenrolor.guaguahuode.LoginActivity;
import com.fenrolor.guaguahuode.R;
import com.fenrolor.popup.IPopIcon;
import com.fenrolor.popup.PopupWindowScanImage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScaleImageView2Test {
	static {
		com.fenrolor.stubserver.TestServer.get();
	}

	private int shown;

	private static void tap(View view, long at) {
		view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void aSingleTapClosesThePhotoButADoubleTapOnlyZooms() {
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		PopupWindowScanImage.showScanImage(screen, screen.findViewById(android.R.id.content), "",
				new IPopIcon() {
					@Override
					public void onPopupDismissed() {
						shown++;
					}

					@Override
					public void onTakePhoto() {
					}

					@Override
					public void onPickFromAlbum() {
					}
				});
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View image = popup.getContentView().findViewById(R.id.iv_scan_image);

		long now = SystemClock.uptimeMillis();
		tap(image, now);
		tap(image, now + 150);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(popup.isShowing());

		tap(image, SystemClock.uptimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(popup.isShowing());
		assertEquals(1, shown);
	}
}
