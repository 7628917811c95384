// Part of the backend stand-in (see BackendServer): routes for server info and the account services
// (binding, verification code, display name, user settings, shop list, payment records).
package backend;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoreRoutes {
	/** Paths that get no answer while listed (the connection is dropped, which the SDK handles as a time-out); tests set it. */
	public static final Set<String> unanswered = ConcurrentHashMap.newKeySet();

	/** Names of the server-info reply and the paths of this stand-in they point at. */
	private static final String[][] SERVER_URLS = {
			{"login_url", "/user/login"}, {"reg_url", "/user/reg"}, {"send_url", "/sms/send"},
			{"bub_url", "/sms/bub"}, {"sendBub_url", "/sms/sendBub"}, {"charge_url", "/pay/charge"},
			{"changePassword_url", "/user/changePassword"}, {"payList_url", "/pay/recordsBack"},
			{"server_back_url", "/sdk/serverInfoBack"}};

	static void register(BackendServer backend) {
		BackendServer.Route serverInfo = (form, exchange) -> {
			String appId = form.getOrDefault("appId", "");
			JSONObject reply = new JSONObject().put("result", appId.isEmpty() ? 1 : 0).put("appId", appId);
			if (!appId.isEmpty()) {
				JSONArray data = new JSONArray();
				for (String[] u : SERVER_URLS) {
					data.put(new JSONObject().put("propName", u[0]).put("propValue", backend.url(u[1])));
				}
				reply.put("data", data);
			}
			return reply.toString();
		};
		route(backend, "/sdk/serverInfo", serverInfo);
		route(backend, "/sdk/serverInfoBack", serverInfo);

		route(backend, "/user/bind", (form, exchange) -> {
			JSONObject bind = new JSONObject(form.get("bind"));
			String password = BackendServer.decrypt(bind.optString("password")); // sent encrypted
			int result = bind.optString("validateMess").isEmpty() || password == null ? 1
					: password.isEmpty() ? 5
					: bind.optString("username").isEmpty() || bind.optString("phone").isEmpty() ? 2 : 0;
			return new JSONObject().put("result", result).put("username", bind.optString("username"))
					.put("phone", bind.optString("phone")).toString();
		});
		route(backend, "/user/unbind", (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			int result = info.optString("roleName").isEmpty() || info.optString("phone").isEmpty() ? 3
					: info.optString("validateMess").isEmpty() ? 4 : 0;
			return new JSONObject().put("result", result).put("roleName", info.optString("roleName"))
					.put("phone", info.optString("phone")).toString();
		});
		route(backend, "/user/identify", (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			String mobile = info.optString("mobile");
			return new JSONObject().put("result", mobile.isEmpty() ? 1 : 0).put("mrLimit", 5).put("mrLimitType", 0)
					.put("mobile", mobile).put("mrType", info.optInt("mrType")).toString();
		});
		route(backend, "/user/displayName", (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			String roleName = BackendServer.decrypt(info.optString("roleName")); // sent encrypted
			return new JSONObject().put("result", roleName == null || roleName.isEmpty() ? 1 : 0)
					.put("displayName", info.optString("displayName")).put("updateType", info.optInt("updateType")).toString();
		});
		route(backend, "/user/phoneReg", (form, exchange) -> {
			String appId = new JSONObject(form.get("info")).optString("appId");
			return new JSONObject().put("result", appId.isEmpty() ? 1 : 0).put("appId", appId)
					.put("moWaitTime", 0).put("moPort", "").toString();
		});
		route(backend, "/user/auth", (form, exchange) -> {
			String phone = new JSONObject(form.get("info")).optString("phone");
			return new JSONObject().put("result", phone.isEmpty() ? 1 : 0).put("phone", phone).toString();
		});
		route(backend, "/shop/GetShopList", (form, exchange) -> {
			String userId = form.getOrDefault("userId", "");
			JSONObject reply = new JSONObject().put("Status", userId.isEmpty() ? 3 : 1)
					.put("Info", userId.isEmpty() ? "userId is empty" : "ok").put("IsRefresh", 0).put("CacheSec", 60);
			// Product types are the game's extendStr split at '|', pay types the SDK's sdkPackageKeys.
			JSONArray products = new JSONArray();
			for (String type : form.getOrDefault("extendStr", "").split("\\|")) {
				if (!type.isEmpty()) {
					products.put(new JSONObject().put("ProductType", type).put("ProductId", type + "_" + userId));
				}
			}
			JSONArray payTypes = new JSONArray();
			for (String type : form.getOrDefault("sdkPackageKeys", "").split("\\|")) {
				if (!type.isEmpty()) {
					payTypes.put(new JSONObject().put("PayType", type).put("AppId", form.getOrDefault("appId", "")));
				}
			}
			return reply.put("Products", products).put("PayTypes", payTypes).toString();
		});
		BackendServer.Route records = (form, exchange) -> {
			JSONObject payInfo = new JSONObject(form.get("payInfo"));
			JSONArray roleNames = payInfo.getJSONArray("roleName");
			JSONArray list = new JSONArray();
			for (int i = 0; i < roleNames.length(); i++) {
				list.put(new JSONObject().put("roleName", roleNames.getString(i)).put("moneyType", payInfo.getInt("moneyType")));
			}
			boolean refused = payInfo.optString("appId").isEmpty() || roleNames.length() == 0;
			return new JSONObject().put("result", refused ? 1 : 0).put("appId", payInfo.optString("appId"))
					.put("list", list).toString();
		};
		route(backend, "/pay/records", records);
		route(backend, "/pay/recordsBack", records);
	}

	/** Registers the route; while its path is in unanswered, the request gets no answer. */
	static void route(BackendServer backend, String path, BackendServer.Route route) {
		backend.route(path, (form, exchange) -> unanswered.contains(path) ? null : route.answer(form, exchange));
	}
}
