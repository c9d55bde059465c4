package com.drasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.fenrolor.testsupport.Wait;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VersionUpgradeUtilsTest {
	@Test
	public void afterAFailedDownloadAnUnsizedOneInstalls() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/driver.apk");
			// length 0: sent in chunks, without a Content-Length
			exchange.sendResponseHeaders(found ? 200 : 404, found ? 0 : -1);
			if (found) {
				exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			}
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		VersionUpgradeUtils.instance = null;
		try {
			VersionUpgradeUtils.getInstance(app, 0).startUpdate(base + "gone.apk");
			Wait.until("the failure", () -> "下载失败!".equals(ShadowToast.getTextOfLatestToast()));
			VersionUpgradeUtils.getInstance(app, 0).startUpdate(base + "driver.apk");
			Wait.until("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
			assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
		} finally {
			server.stop(0);
		}
	}
}
