// Part of the backend stand-in (see BackendServer): routes for vendor-platform login verification.
package backend;

import org.json.JSONObject;

class ThirdRoutes {
	/** Modules whose config loginUrl is /third/NAME/verify. */
	private static final String[] MODULES = {"baidu", "huawei", "oppo", "renren", "vivo", "ydbase"};

	static void register(BackendServer backend) {
		for (String module : MODULES) {
			// The module posts login=<JSON of the vendor account and the device> and sign=<MD5>. The account is named
			// from the vendor's token (thirdDigitalName); an empty appId, token or sign is refused (result 1).
			backend.route("/third/" + module + "/verify", (form, exchange) -> {
				JSONObject login = new JSONObject(form.getOrDefault("login", "{}"));
				String token = login.optString("thirdDigitalName");
				boolean refused = token.isEmpty() || login.optString("appId").isEmpty() || form.getOrDefault("sign", "").isEmpty();
				String name = module + "_" + Integer.toHexString(token.hashCode());
				return new JSONObject().put("result", refused ? 1 : 0).put("roleName", refused ? "" : name)
						.put("userName", refused ? "" : login.optString("username", name)).put("sex", 0)
						.put("disIsValid", !refused).put("token", refused ? "" : "tk" + backend.counter.incrementAndGet()).toString();
			});
		}
	}
}
