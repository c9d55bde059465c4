/*
 * The server stand-in as tests and the host launcher use it: one instance for the JVM, started
 * in-process on a free port of 127.0.0.1, with the app's "serverUrl" system property pointed at it
 * before the app's Constant class is loaded.
 */
package com.fenrolor.stubserver;

import java.io.IOException;

public class TestServer {
	private static StubServer server;

	public static synchronized StubServer get() {
		if (server == null) {
			try {
				server = new StubServer().start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("serverUrl", server.url());
		}
		return server;
	}
}
