/*
 * Server stand-in endpoints for the lists every screen uses: open areas and truck models.
 */
package com.fenrolor.stubserver;

class Basics {
	static void register(final StubServer server) {
		server.endpoint("area/getArea", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) {
				return server.store.seedArray("areas");
			}
		});
		server.endpoint("truckModels/getTruck", new StubServer.Endpoint() {
			@Override
			public Object handle(StubServer.Call call) {
				return server.store.seedArray("trucks");
			}
		});
	}
}
