/*
 * The server stand-in as tests and the host launcher use it: one instance for the JVM, started
 * in-process on 127.0.0.1, with the app's "serverUrl" system property pointed at it. The test run
 * sets that property (pom, surefire) to a loopback port that build-helper reserved for the build
 * before anything starts, so even a request made before the first test calls get() never leaves
 * this machine, nor reaches another run's server; get() starts the server on that port, or on a
 * free one when the property names none or another Robolectric sandbox of the JVM (tests with
 * their own shadows) holds it already.
 */
package com.fenrolor.stubserver;

import java.io.IOException;

public class TestServer {
	private static StubServer server;

	public static synchronized StubServer get() {
		if (server == null) {
			try {
				String url = System.getProperty("serverUrl");
				int port = url == null ? -1 : java.net.URI.create(url).getPort();
				try {
					server = new StubServer().start(port > 0 ? port : 0);
				} catch (java.net.BindException taken) {
					server = new StubServer().start(0);
				}
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("serverUrl", server.url());
		}
		return server;
	}
}
