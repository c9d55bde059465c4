/*
 * Server stand-in endpoints for the order pool: nearby and newest orders, order details, grabbing (wayBillOrder/...); operator: a shipper posts an order.
 */
package com.fenrolor.stubserver;

class OrderPool {
	static void register(final StubServer server) {
	}
}
