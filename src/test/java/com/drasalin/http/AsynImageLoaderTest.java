package com.drasalin.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.drasalin.customview.RequestImageView;
import com.drasalin.imagedownloader.IImageCallBack;
import com.drasalin.imagedownloader.ImageDecoderInfo;
import com.drasalin.imagedownloader.ImageSize;
import com.drasalin.library.R;
import com.drasalin.utils.Constant;
import com.fenrolor.testsupport.Wait;
import com.fenrolor.utils.MultiUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AsynImageLoaderTest {
	private HttpServer server;
	private String base;
	private Activity activity;
	/** The query of every image request. */
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	/** Whether each loadImage call got a bitmap. */
	private final List<Boolean> loaded = Collections.synchronizedList(new ArrayList<Boolean>());
	private final IImageCallBack callBack = new IImageCallBack() {
		public void onProgressUpdate(int percent) {
		}

		public void onBitmapLoaded(Bitmap bitmap) {
		}

		public void onBitmapLoadedWithUrl(Bitmap bitmap, String url) {
		}

		public void onHeightCalculated(int height) {
		}

		public void onImageLoaded(Bitmap bitmap, String url) {
			loaded.add(bitmap != null);
		}
	};

	@Before
	public void setUp() throws IOException {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		final byte[] png = png(200, 100, Color.RED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/img/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				requests.add(ex.getRequestURI().getQuery());
				ex.getResponseHeaders().set("Content-Type", "image/png");
				ex.sendResponseHeaders(200, png.length);
				OutputStream os = ex.getResponseBody();
				os.write(png);
				os.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private static byte[] png(int width, int height, int color) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private static Bitmap shown(ImageView view) {
		Drawable drawable = view.getDrawable();
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
	}

	private static int center(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static boolean decodes(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in) != null;
		} finally {
			in.close();
		}
	}

	private static void waitForColor(final ImageView view, final int color) {
		Wait.until("the image", () -> shown(view) != null && center(shown(view)) == color);
	}

	@Test
	public void httpImageIsShownAtTargetSizeThenComesFromMemoryAndDiscCache() {
		String url = base + "avatar_13800000011.png";
		ImageView first = new ImageView(activity);
		MultiUtils.loadImage(activity, first, url, new ImageSize(64, 64));
		// the default placeholder shows until the image arrives
		assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.mine_default_head_small)
				.getPixel(24, 24), center(shown(first)));
		waitForColor(first, Color.RED);
		Bitmap loaded = shown(first);
		// 200x100 cropped into 64x64: the short side is brought to 64
		assertEquals(128, loaded.getWidth());
		assertEquals(64, loaded.getHeight());
		assertEquals(Collections.singletonList("width=64&height=64"), requests);

		ImageView second = new ImageView(activity);
		MultiUtils.loadImage(activity, second, url, new ImageSize(64, 64));
		assertSame(loaded, shown(second));

		// out of memory, the image is read back from the disc cache
		AsynImageLoader loader = AsynImageLoader.getInstance(activity);
		final String key = ImageDecoderInfo.generateCacheKey(url + "?width=64&height=64", new ImageSize(64, 64));
		final File cached = loader.getDiscCache().get(key);
		Wait.until("the disc cache file", () -> cached.isFile() && decodes(cached));
		loader.getBitmapCache().remove(key);
		ImageView third = new ImageView(activity);
		MultiUtils.loadImage(activity, third, url, new ImageSize(64, 64));
		waitForColor(third, Color.RED);
		assertEquals(128, shown(third).getWidth());
		assertEquals(1, requests.size());
	}

	@Test
	public void fileAndDrawableUrisLoad() throws IOException {
		File file = new File(activity.getCacheDir(), "licence.png");
		FileOutputStream os = new FileOutputStream(file);
		os.write(png(40, 30, Color.BLUE));
		os.close();
		ImageView photo = new ImageView(activity);
		MultiUtils.loadImage(activity, photo, "file://" + file.getAbsolutePath(), new ImageSize(40, 30));
		waitForColor(photo, Color.BLUE);
		assertEquals(40, shown(photo).getWidth());

		int launcher = center(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher));
		ImageView guide = new ImageView(activity);
		MultiUtils.loadImage(activity, guide, "drawable://" + R.drawable.ic_launcher, new ImageSize(48, 48));
		waitForColor(guide, launcher);
		assertEquals(0, requests.size());
	}

	@Test
	public void requestImageViewKeepsOnlyTheLastAskedImage() throws Exception {
		File red = new File(activity.getCacheDir(), "old.png");
		File green = new File(activity.getCacheDir(), "new.png");
		for (File f : new File[] { red, green }) {
			FileOutputStream os = new FileOutputStream(f);
			os.write(png(20, 20, f == red ? Color.RED : Color.GREEN));
			os.close();
		}
		RequestImageView view = new RequestImageView(activity);
		MultiUtils.loadImage(activity, view, "file://" + red.getAbsolutePath(), new ImageSize(20, 20));
		MultiUtils.loadImage(activity, view, "file://" + green.getAbsolutePath(), new ImageSize(20, 20));
		waitForColor(view, Color.GREEN);
		// the older load is skipped, or its late image is refused
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Color.GREEN, center(shown(view)));
		assertEquals("file://" + green.getAbsolutePath(), view.getRequestUrl());
	}

	@Test
	public void cutDownloadAndUndecodableImageReportFailureAndKeepNoFile() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AsynImageLoader loader = AsynImageLoader.getInstance(activity);
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			// half the image, then the connection is reset
			try (Socket s = socket.accept()) {
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes());
				s.getOutputStream().write(new byte[1000]);
				Thread.sleep(300);
				s.setSoLinger(true, 0);
			} catch (Exception e) {
			}
		}).start();
		String cut = "http://127.0.0.1:" + socket.getLocalPort() + "/cut.png";
		loader.loadImage(cut, new ImageSize(64, 64), callBack);
		Wait.until("the cut load", () -> loaded.size() == 1);
		socket.close();
		assertFalse(new File(Constant.IMAGE_DIR + cut.hashCode()).exists());

		server.createContext("/text/", ex -> {
			ex.sendResponseHeaders(200, 4);
			ex.getResponseBody().write("text".getBytes());
			ex.close();
		});
		loader.loadImage(base.replace("/img/", "/text/a.png"), new ImageSize(64, 64), callBack);
		Wait.until("the text load", () -> loaded.size() == 2);
		assertEquals(Arrays.asList(false, false), loaded);
	}

	@Test
	public void pruningOnLowSpaceSparesTheFileOfALoadUnderWay() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final byte[] png = png(200, 100, Color.RED);
		final CountDownLatch rest = new CountDownLatch(1);
		server.createContext("/held/", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png, 0, 10);
			ex.getResponseBody().flush();
			try {
				rest.await();
			} catch (InterruptedException e) {
			}
			ex.getResponseBody().write(png, 10, png.length - 10);
			ex.close();
		});
		AsynImageLoader loader = AsynImageLoader.getInstance(activity);
		String held = base.replace("/img/", "/held/a.png");
		loader.loadImage(held, new ImageSize(64, 64), callBack);
		Wait.until("the held file", () -> new File(Constant.IMAGE_DIR + held.hashCode()).exists());
		// no free space is reported, so each load starts by pruning the folder
		loader.loadImage(base + "b.png", new ImageSize(64, 64), callBack);
		Wait.until("the second request", () -> requests.size() == 1);
		rest.countDown();
		Wait.until("both loads", () -> loaded.size() == 2);
		assertEquals(Arrays.asList(true, true), loaded);
	}
}
