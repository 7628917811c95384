// Part of the backend stand-in (see BackendServer): routes for vendor-platform login verification.
package backend;

class ThirdRoutes {
	static void register(BackendServer backend) {
	}
}
