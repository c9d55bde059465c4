/*
 * Server stand-in endpoints for the driver's own orders: waiting, transporting, completed, departing, cancelling, compensation (wayBillOrder/...); operator: the receiver confirms a stop.
 */
package com.fenrolor.stubserver;

class MyOrders {
	static void register(final StubServer server) {
	}
}
