// Part of the backend stand-in (see BackendServer): routes for own accounts (login, registration, change password,
// game info, the account page). Answers echo the posted names with result 0, or refuse (result 1) when a field the
// SDK sends for that case is empty. Fields the SDK sends encrypted are decrypted first; one that does not decrypt is refused.
package backend;

import org.json.JSONObject;

class AccountRoutes {
	/** The account page: its buttons call the bridge a_androidInterFace; results come back to onOGhttpResult. */
	static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
			+ "<input id=\"u\" placeholder=\"帐号/手机号\"><input id=\"p\" placeholder=\"密码/验证码\">"
			+ "<button onclick=\"a_androidInterFace.phoneLogin(u.value,p.value,1,'login')\">登录</button>"
			+ "<button onclick=\"a_androidInterFace.ogReg(u.value,p.value,0,'reg')\">注册</button>"
			+ "<button onclick=\"a_androidInterFace.getphoneSms(u.value,1,'sms',true)\">验证码</button>"
			+ "<button onclick=\"a_androidInterFace.quickReg(u.value,p.value,'quickReg')\">手机注册</button>"
			+ "<button onclick=\"a_androidInterFace.closeMe('',0)\">关闭</button><p id=\"r\"></p><script>"
			+ "function onOGhttpResult(s,d,id){r.textContent=id+' '+JSON.stringify(d);"
			+ "if(d&&d.result===0&&d.userName)a_androidInterFace.closeMe(JSON.stringify(d),100);}"
			+ "function onLogin7Event(s,d,id){r.textContent=id+' '+JSON.stringify(d);}</script></body></html>";

	static void register(BackendServer backend) {
		BackendServer.Route login = (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			boolean guest = info.optInt("loginType") == 0;
			// an account's name and password come encrypted
			String name = guest ? "guest_" + info.optString("phoneuuid") : BackendServer.decrypt(info.optString("username"));
			String password = guest ? "" : BackendServer.decrypt(info.optString("password"));
			boolean refused = guest ? info.optString("phoneuuid").isEmpty()
					: name == null || password == null || name.isEmpty() || password.isEmpty();
			return account(backend, refused, name, password, 0);
		};
		BackendServer.Route reg = (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			int type = info.optInt("regType");
			// 1: the posted account; 3 (one key): an account of the device; 4: the phone number, checked by its code
			String name = type == 1 ? info.optString("username")
					: type == 3 ? "m" + Math.abs(info.optString("phoneuuid").hashCode()) : info.optString("phoneNum");
			String password = type == 1 ? info.optString("password") : "p" + backend.counter.incrementAndGet();
			boolean refused = name.isEmpty() || password.isEmpty() || type == 3 && info.optString("phoneuuid").isEmpty()
					|| type == 4 && info.optString("validateMess").isEmpty();
			return account(backend, refused, name, password, info.optInt("sex"));
		};
		backend.route("/thran/login", login);
		backend.route("/user/login", login);
		backend.route("/thran/reg", reg);
		backend.route("/user/reg", reg);
		backend.route("/thran/gameInfo", (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			String roleName = info.optString("roleName");
			return new JSONObject().put("result", roleName.isEmpty() ? 1 : 0).put("roleName", roleName)
					.put("appId", info.optString("appId")).put("serverType", info.optInt("serverType")).toString();
		});
		backend.route("/user/changePassword", (form, exchange) -> {
			JSONObject info = new JSONObject(form.get("info"));
			// the phone number and both passwords come encrypted
			String phoneNum = BackendServer.decrypt(info.optString("phoneNum"));
			String newPassword = BackendServer.decrypt(info.optString("newPassword"));
			boolean refused = phoneNum == null || newPassword == null || BackendServer.decrypt(info.optString("password")) == null
					|| phoneNum.isEmpty() || newPassword.isEmpty();
			return new JSONObject().put("result", refused ? 1 : 0).put("phoneNum", phoneNum)
					.put("changeType", info.optInt("changeType")).toString();
		});
		BackendServer.Route page = (form, exchange) -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			return PAGE;
		};
		backend.route("/thran/account.html", page);
		backend.route("/thran/phone.html", page);
	}

	/** The account answer the SDK reads (as a verified login: roleName, userName, sex, disIsValid, token), plus the password it saves. */
	private static String account(BackendServer backend, boolean refused, String name, String password, int sex) throws Exception {
		if (refused) {
			return new JSONObject().put("result", 1).put("userName", name).toString();
		}
		return new JSONObject().put("result", 0).put("userName", name).put("password", password).put("roleName", name)
				.put("sex", sex).put("disIsValid", true).put("token", "t" + backend.counter.incrementAndGet()).toString();
	}
}
