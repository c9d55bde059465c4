package com.fenrolor.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationManagerTest {

	@Test
	public void forwardsFixesToItsListenerUntilStoppedAndAgainAfterARestart() {
		System.setProperty("location.latitude", "30.5");
		System.setProperty("location.longitude", "114.25");
		final List<BDLocation> fixes = new ArrayList<BDLocation>();
		LocationManager manager = new LocationManager(RuntimeEnvironment.getApplication());
		manager.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no client before a listener is set", 0, fixes.size());

		LocationManager.MBDLocationListener listener = new LocationManager.MBDLocationListener() {
			@Override
			public void onLocationReceived(BDLocation location, LocationManager m) {
				fixes.add(location);
			}
		};
		manager.setLocationListener(listener);
		manager.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, fixes.size());
		assertEquals(30.5, fixes.get(0).getLatitude(), 1e-9);
		assertEquals(114.25, fixes.get(0).getLongitude(), 1e-9);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals("a fix every scan span", 2, fixes.size());

		manager.stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(2, fixes.size());

		manager.setLocationListener(listener);
		manager.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("fixes again after a restart", 3, fixes.size());
		manager.stop();
	}
}
