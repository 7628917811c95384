/*
 * Sends login, registration and game-info requests for the own-account module, building each from
 * the shared OGSdkUser plus device fields and signing it before posting. Each request carries an
 * id that the listener methods use to route replies: game-info outcomes go to the game-info
 * callback, and all others go to the login callback. On a timeout, a login or registration can be
 * handed once to OgLoginRunnable or OgRegRunnable on the UI thread, guarded by loginRetry and
 * regRetry. A successful login or registration copies reply fields into OGSdkUser and stores the
 * login type and reply JSON.
 */
package com.og.unite.third;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.gameExtra.OGSdkIGameExtra;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSdkThran;

import java.util.ArrayList;
import java.util.List;

import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.OgLoginRunnable;
import dravovan.OgRegRunnable;
import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有帐号模块("thran")：游客/帐号/手机登录，帐号/一键/手机验证码注册，游戏信息上报。
 * 地址来自模块配置；登录、注册超时后改用服务器信息下发的 login_url / reg_url 再试一次。
 * 成功时 user.getMsg() 为服务器返回的 JSON，并保存上次登录方式与帐号(userName、password)。
 */
public class OGSdkLianZhong extends ThirdPartySdk implements HttpResponseListener {
	/**
	 * Request ids given to HttpRequester and passed back to onReceive, onError and onTimeOut so
	 * they can tell the three request kinds apart.
	 */
	private static final int MSG_LOGIN = 1;
	private static final int MSG_REG = 2;
	private static final int MSG_GAME_INFO = 3;

	/**
	 * Read from the module config in init. One JSONException ends the reads, so a missing key
	 * leaves that URL and every later one null.
	 */
	private String loginUrl;
	public String regUrl;
	public String htmlUrl;
	public String phoneUrl;
	private String gameInfoUrl;
	private OGSdkIUCenter loginCallback;
	private OGSdkIGameExtra gameInfoCallback;
	/**
	 * Set at send time: true only when the request went to a non-null URL other than
	 * SdkConfig.LOGIN_URL, which makes a timeout eligible for the fallback. regRetry works the
	 * same way for SdkConfig.REG_URL.
	 */
	private boolean loginRetry;
	private boolean regRetry;

	/** 工厂按 "thran" 创建并 init 过的实例 */
	public static OGSdkLianZhong getInstance(Activity activity) {
		return (OGSdkLianZhong) ThirdInstanceFactory.getThirdInstance(activity, "thran");
	}

	@Override
	public void init(String jsonStr) {
		super.init(jsonStr);
		try {
			JSONObject object = new JSONObject(jsonStr);
			loginUrl = object.getString("loginUrl");
			regUrl = object.getString("regUrl");
			htmlUrl = object.getString("htmlUrl");
			phoneUrl = object.getString("phoneUrl");
			gameInfoUrl = object.getString("gameInfoUrl");
		} catch (JSONException e) {
			OGSdkPub.logInfo("[OGSdkLianZhong].init.err = " + e.toString());
		}
	}

	@Override
	public void setLoginCallback(OGSdkIUCenter callback) {
		this.loginCallback = callback;
	}

	@Override
	public void setGameInfoCallback(Object obj) {
		this.gameInfoCallback = (OGSdkIGameExtra) obj;
	}

	/** 按 OGSdkUser 的 loginType 登录：0 游客，1 帐号，3 手机 */
	@Override
	public void addLoginView() {
		// Always starts with the configured loginUrl; startLogin lets outside code call login with
		// another URL.
		login(loginUrl);
	}

	private void login(String url) {
		OGSdkUser user = OGSdkUser.getInstance();
		// A request already aimed at SdkConfig.LOGIN_URL gets no retry, so a timeout there ends
		// with error 28.
		loginRetry = url != null && !url.equals(SdkConfig.LOGIN_URL);
		if (post(url, MSG_LOGIN, createJson("loginType", user.getLoginType(), "username", user.getUsername(),
				"password", user.getPassword())) == 0) {
			// post returns 0 for a null or short URL or a failed JSON build; this is reported as
			// 1002 without any network attempt.
			loginCallback.onError(1002);
		}
	}

	/** 按 OGSdkUser 的 regType 注册：1 帐号，3 一键，4 手机号加验证码；返回 0 表示请求未能发出 */
	@Override
	public int reg(String url) {
		OGSdkUser user = OGSdkUser.getInstance();
		regRetry = url != null && !url.equals(SdkConfig.REG_URL);
		// Unlike login, a 0 result here does not trigger a callback; the caller must act on it.
		return post(url, MSG_REG, createJson("regType", user.getRegType(), "username", user.getUsername(),
				"password", user.getPassword(), "sex", user.getSex(), "phoneNum", user.getPhoneNum(),
				"validateMess", user.getValidateMess()));
	}

	@Override
	public void getGameInfo(OGSdkUser user) {
		// Uses gameInfoUrl from init. A send failure is reported to the game-info callback as
		// 1002.
		if (post(gameInfoUrl, MSG_GAME_INFO, createJson("roleName", user.getRolename(), "username", user.getUsername(),
				"displayName", user.getDisplayName())) == 0) {
			gameInfoCallback.onFail(1002);
		}
	}

	/** 公共字段加上 pairs(名、值交替)；出错返回 null */
	private JSONObject createJson(Object... pairs) {
		OGSdkUser user = OGSdkUser.getInstance();
		// Device fields such as IMEI, IMSI, phone number, package name and version are read
		// through OGSdkThran.mApp.
		Activity act = OGSdkThran.mApp;
		try {
			JSONObject js = new JSONObject();
			js.put("appId", AppConfig.getInstance().getAppId());
			js.put("channel", AppConfig.getInstance().getChannel());
			js.put("serverType", user.getServerType());
			js.put("extendData", user.getExtendData());
			js.put("imei", OGSdkPub.getImei(act));
			js.put("imsi", OGSdkPub.getImsi(act));
			js.put("phone", OGSdkPub.getPhoneNumber(act));
			js.put("packageId", OGSdkPub.getPackageName(act));
			js.put("versionName", OGSdkPub.getVersionName(act));
			js.put("mac", OGSdkPub.getUniqueID(12));
			js.put("phoneuuid", OGSdkPub.getUniqueDeviceId(act));
			js.put("sessionid", user.getmSessionID());
			// Entries are read two at a time, and a trailing odd entry is ignored. A pair key
			// equal to a common field overwrites it. For example, ("loginType", 1, "username",
			// "a") adds two fields.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				js.put((String) pairs[i], pairs[i + 1]);
			}
			return js;
		} catch (JSONException e) {
			OGSdkPub.logInfo("[OGSdkLianZhong].createJson.err = " + e.toString());
			return null;
		}
	}

	/** 以 info(JSON) 与 sign 发出请求；返回 0 表示未能发出 */
	private int post(String url, int id, JSONObject info) {
		// A URL of 5 characters or fewer counts as not configured, so nothing is sent and 0 is
		// returned.
		if (url == null || url.length() <= 5 || info == null) {
			return 0;
		}
		List keys = new ArrayList();
		keys.add("info");
		keys.add("sign");
		List values = new ArrayList();
		values.add(info.toString());
		// Same format as the change-password request: MD5 over the exact info text plus the sign
		// key.
		values.add(OGSdkPub.getMd5((info.toString() + AppConfig.getInstance().getSignKey()).getBytes()));
		// The id is passed back to this object's listener methods; both timeouts are 15000 ms.
		new HttpRequester(this, id).postData(OGSdkThran.mApp, url, null, keys, values, 15000, 15000);
		return 1;
	}

	@Override
	public void onReceive(int id, String ret) {
		OGSdkPub.logInfo("[OGSdkLianZhong].onReceive()...id=" + id + "/ret=" + ret);
		JSONObject json;
		int result;
		try {
			// A reply that cannot be parsed, or that has no integer result, becomes error 1004
			// through onError, which routes it by id.
			json = new JSONObject(ret);
			result = json.getInt("result");
		} catch (Exception e) {
			onError(id, 1004);
			return;
		}
		// Game-info replies are handled first, so they never change OGSdkUser or the stored login
		// data.
		if (id == MSG_GAME_INFO) {
			if (result == 0) {
				gameInfoCallback.onSuccess(ret);
			} else {
				gameInfoCallback.onFail(result);
			}
			return;
		}
		// Any non-zero result from login or registration goes to the login callback as the error
		// code.
		if (result != 0) {
			loginCallback.onError(result);
			return;
		}
		OGSdkUser user = OGSdkUser.getInstance();
		user.setMsg(ret);
		user.setUsername(json.optString("userName"));
		user.setRolename(json.optString("roleName"));
		user.setSex(json.optInt("sex"));
		user.setDisIsValid(json.optBoolean("disIsValid"));
		// getCheck chooses which field receives the token: the verify code when checking is on,
		// certs otherwise.
		if (user.getCheck()) {
			user.setVerifyCode(json.optString("token"));
		} else {
			user.setCerts(json.optString("token"));
		}
		// 上次登录：0 游客，1 帐号(ogLoginJson)，3 手机(phoneLoginJson)；注册后即按新帐号记
		int type = id == MSG_LOGIN ? user.getLoginType() : (user.getRegType() == 1 ? 1 : 3);
		OGSdkPub.saveString("lastLoginType", String.valueOf(type));
		// A guest login (type 0) stores only the type, not the reply.
		if (type != 0) {
			OGSdkPub.saveString(type == 1 ? "ogLoginJson" : "phoneLoginJson", ret);
		}
		loginCallback.onSuccess(user);
	}

	@Override
	public void onError(int id, int errorCode) {
		OGSdkPub.logInfo("[OGSdkLianZhong].onError()...id=" + id + "/errorCode=" + errorCode);
		// Uses the same routing as onReceive: game info goes to its own callback, and login and
		// registration go to the login callback.
		if (id == MSG_GAME_INFO) {
			gameInfoCallback.onFail(errorCode);
		} else {
			loginCallback.onError(errorCode);
		}
	}

	@Override
	public void onTimeOut(int id) {
		OGSdkPub.logInfo("[OGSdkLianZhong].onTimeOut()...id=" + id + "/LOGIN_URL=" + SdkConfig.LOGIN_URL + "/REG_URL=" + SdkConfig.REG_URL);
		// The fallback applies only to login or registration, only when the flag set at send time
		// allows it, and only when the server-supplied URL is longer than 5 characters. In every
		// other case the timeout becomes error 28.
		if (id == MSG_LOGIN && loginRetry && SdkConfig.LOGIN_URL != null && SdkConfig.LOGIN_URL.length() > 5) {
			OGSdkThran.mApp.runOnUiThread(new OgLoginRunnable(this));
		} else if (id == MSG_REG && regRetry && SdkConfig.REG_URL != null && SdkConfig.REG_URL.length() > 5) {
			OGSdkThran.mApp.runOnUiThread(new OgRegRunnable(this));
		} else {
			onError(id, 28);
		}
	}

	/**
	 * These static accessors give outside code access to the private loginUrl field and the
	 * private login method.
	 */
	public static String getLoginUrl(OGSdkLianZhong sdk) {
		return sdk.loginUrl;
	}

	public static void startLogin(OGSdkLianZhong sdk, String url) {
		sdk.login(url);
	}
}
