// Part of the backend stand-in (see BackendServer): routes for SDK self-update and game update check, with the files it is given.
package backend;

class UpdateRoutes {
	static void register(BackendServer backend) {
	}
}
