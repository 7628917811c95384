// Part of the backend stand-in (see BackendServer): routes for server info.
package backend;

class CoreRoutes {
	static void register(BackendServer backend) {
	}
}
