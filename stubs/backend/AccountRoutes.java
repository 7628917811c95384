// Part of the backend stand-in (see BackendServer): routes for own accounts and account services (login, registration, binding, codes, names, settings, shop, records).
package backend;

class AccountRoutes {
	static void register(BackendServer backend) {
	}
}
