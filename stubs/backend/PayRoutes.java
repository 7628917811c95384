// Part of the backend stand-in (see BackendServer): routes for orders and payment channels.
package backend;

class PayRoutes {
	static void register(BackendServer backend) {
	}
}
