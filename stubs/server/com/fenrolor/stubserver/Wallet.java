/*
 * Server stand-in endpoints for the wallet: balance, withdrawal, records (crashBalance/...); operator: a merchant cancels a grabbed order.
 */
package com.fenrolor.stubserver;

class Wallet {
	static void register(final StubServer server) {
	}
}
