/*
 * Server stand-in endpoints for settings: password change, feedback, the app version and its download, messages.
 */
package com.fenrolor.stubserver;

class Settings {
	static void register(final StubServer server) {
	}
}
