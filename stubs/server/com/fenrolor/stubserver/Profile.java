/*
 * Server stand-in endpoints for the profile and certificates (crashUser/updateCrashUser, driverCer/...); operator: the reviewer passes or rejects a certificate.
 */
package com.fenrolor.stubserver;

class Profile {
	static void register(final StubServer server) {
	}
}
