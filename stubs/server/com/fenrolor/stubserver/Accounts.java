/*
 * Server stand-in endpoints for accounts: registration, login, passwords, the push id (crashUser/...).
 */
package com.fenrolor.stubserver;

class Accounts {
	static void register(final StubServer server) {
	}
}
