package com.drasalin.multidownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.fenrolor.testsupport.Wait;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {
	private static final byte[] CONTENT = new byte[10000];
	static {
		for (int i = 0; i < CONTENT.length; i++) {
			CONTENT[i] = (byte) (i % 251);
		}
	}

	private HttpServer server;
	private String base;
	private Application app;
	/** The Range header of every request ("" when none). */
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	/** A request for the last block waits on this. */
	private final CountDownLatch lastBlock = new CountDownLatch(1);
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private File completed;
	private final Downloader.IDownloadProgress progress = new Downloader.IDownloadProgress() {
		@Override
		public void onProgress(int done, int size) {
			events.add(done + "/" + size);
		}

		@Override
		public void onComplete(File file) {
			completed = file;
		}

		@Override
		public void onError(String error) {
			events.add("error");
		}
	};

	@Before
	public void setUp() throws IOException {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		// Serves CONTENT, honouring "Range: bytes=a-b" (b clamped to the last byte) with 206.
		server.createContext("/files/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String range = ex.getRequestHeaders().getFirst("Range");
				ranges.add(range == null ? "" : range);
				int from = 0, to = CONTENT.length - 1, code = 200;
				if (range != null) {
					String[] ends = range.substring("bytes=".length()).split("-");
					from = Integer.parseInt(ends[0]);
					to = Math.min(Integer.parseInt(ends[1]), CONTENT.length - 1);
					code = 206;
					ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + CONTENT.length);
					if (to == CONTENT.length - 1) {
						try {
							lastBlock.await(10, TimeUnit.SECONDS);
						} catch (InterruptedException e) {
							throw new IOException(e);
						}
					}
				}
				try {
					ex.sendResponseHeaders(code, to - from + 1);
					OutputStream os = ex.getResponseBody();
					os.write(CONTENT, from, to - from + 1);
					os.close();
				} catch (IOException e) {
					// the first request of a download only reads the length and hangs up
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
	}

	@After
	public void tearDown() {
		server.stop(0);
		DbUtis.getInstance(app).close();
	}

	private static byte[] read(File file) throws IOException {
		RandomAccessFile in = new RandomAccessFile(file, "r");
		byte[] bytes = new byte[(int) in.length()];
		in.readFully(bytes);
		in.close();
		return bytes;
	}

	@Test
	public void downloadsInThreeRangesKeepingProgressRowsUntilDone() throws IOException {
		String url = base + "driver-2.1.apk";
		Downloader downloader = new Downloader(app);
		downloader.createSaveDir("gghd-download");
		downloader.download(url, progress);

		// while the last block is held, every thread has its progress row
		Wait.until("the first two blocks", () -> ranges.size() == 4);
		List<FileInfo> rows = DbUtis.getInstance(app).queryByPath(url);
		assertEquals(3, rows.size());
		assertEquals(Arrays.asList("", "bytes=0-3333", "bytes=3334-6667", "bytes=6668-10000"), sorted(ranges));

		lastBlock.countDown();
		Wait.until("the download to complete", () -> completed != null);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "gghd-download/driver-2.1.apk"), completed);
		assertArrayEquals(CONTENT, read(completed));
		assertEquals("10000/10000", events.get(events.size() - 1));
		assertTrue("the rows go when the file is complete", DbUtis.getInstance(app).queryByPath(url).isEmpty());
	}

	@Test
	public void managerResumesFromTheSavedRowsAndThenFindsTheFileDone() throws IOException {
		String url = base + "guide.zip";
		// thread 0 finished its block, thread 1 wrote 1000 bytes, thread 2 nothing
		File dir = new File(Environment.getExternalStorageDirectory(), "gghd-resume");
		dir.mkdirs();
		FileOutputStream partial = new FileOutputStream(new File(dir, "guide.zip"));
		partial.write(CONTENT, 0, 4334);
		partial.close();
		DbUtis db = DbUtis.getInstance(app);
		db.insert(new FileInfo(url, 0, 3334));
		db.insert(new FileInfo(url, 1, 1000));
		db.insert(new FileInfo(url, 2, 0));
		lastBlock.countDown();

		DownloaderManager manager = DownloaderManager.getInstance(app);
		manager.download(url, "gghd-resume", progress);
		Wait.until("the resumed download to complete", () -> completed != null);
		assertArrayEquals(CONTENT, read(completed));
		assertEquals(Arrays.asList("", "bytes=4334-6667", "bytes=6668-10000"), sorted(ranges));
		assertTrue(db.queryByPath(url).isEmpty());

		// asked again, the finished file is handed over without a request
		completed = null;
		manager.download(url, "gghd-resume", progress);
		assertEquals(new File(dir, "guide.zip"), completed);
		assertEquals(3, ranges.size());
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}

	@Test
	public void refusedOrRangeIgnoringDownloadsEndInErrors() throws IOException {
		new Downloader(app).download(base.replace("/files/", "/none/") + "x.apk", progress);
		Wait.until("the refusal", () -> events.size() == 1);
		server.createContext("/whole/", ex -> {
			ex.sendResponseHeaders(200, CONTENT.length);
			ex.getResponseBody().write(CONTENT);
			ex.close();
		});
		Downloader downloader = new Downloader(app);
		downloader.createSaveDir("gghd-whole");
		downloader.download(base.replace("/files/", "/whole/") + "map.zip", progress);
		Wait.until("every block's error", () -> events.size() == 4);
		assertEquals(Arrays.asList("error", "error", "error", "error"), events);
		assertNull(completed);
	}

	@Test
	public void resumeBeforeThePausedThreadWaitsIsNotLost() throws Exception {
		Downloader downloader = new Downloader(app);
		downloader.createSaveDir("gghd-pause");
		downloader.download(base + "map.zip", progress);
		final List<Thread> workers = new ArrayList<Thread>();
		Wait.until("only the held block's thread", () -> {
			workers.clear();
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().endsWith("$DownloadThread")) {
					workers.add(t);
				}
			}
			return workers.size() == 1;
		});
		Thread last = workers.get(0);
		downloader.pause();
		// the thread reads its block, sees the pause and stops at its monitor, held here
		synchronized (last) {
			lastBlock.countDown();
			while (last.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			downloader.resume();
		}
		Wait.until("the download to complete", () -> completed != null);
		assertArrayEquals(CONTENT, read(completed));
	}

	@Test
	public void managerGivesATaskStillStartingTheNewListener() throws Exception {
		String url = base + "route.db";
		DownloaderManager manager = DownloaderManager.getInstance(app);
		manager.download(url, "gghd-late", null);
		// the looper is not run, so no progress has come in yet
		while (ranges.size() < 4) {
			Thread.sleep(10);
		}
		manager.download(url, "gghd-late", progress);
		lastBlock.countDown();
		Wait.until("the download to complete", () -> completed != null);
		assertArrayEquals(CONTENT, read(completed));
	}
}
