/*
 * Builds a change-password request from the caller's fields, signs it and posts it, then passes
 * the server reply or an error JSON to one callback. changePassword stores the activity and
 * callback on the shared singleton and fills the info and sign lists. post then records the URL in
 * use, and onTimeOut reads that URL to decide whether a second attempt goes to
 * SdkConfig.CHANGE_PASSWORD_URL. The listener methods use whatever activity, callback and URL the
 * latest call stored.
 */
package com.og.unite.password;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;

import java.util.ArrayList;
import java.util.List;

import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.SdkConfig;
import dravovan.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码：请求发往模块配置的 changePasswordUrl，超时后改用服务器信息下发的 changePassword_url 再试一次。
 * 服务器返回原样交给回调；出错时为 {"result":错误码}(1001~1005 网络，1004 数据，28 超时)。
 */
public class OGSDKChangePasswordCenter implements HttpResponseListener {
	private static OGSDKChangePasswordCenter instance = null;
	private Activity activity;
	/**
	 * URL of the request in flight. onTimeOut compares it with SdkConfig.CHANGE_PASSWORD_URL, so
	 * the fallback is tried at most once per change request.
	 */
	private String url;
	/**
	 * Form field names, built once and reused; they pair by index with contentValue, info first
	 * and sign second.
	 */
	private List contentKey;
	private List contentValue;
	private OGSdkIChangePasswordCenter callback;

	public static OGSDKChangePasswordCenter getInstance() {
		if (instance == null) {
			instance = new OGSDKChangePasswordCenter();
		}
		return instance;
	}

	/**
	 * @param phoneNum 帐号/手机号(DES)
	 * @param passWord 原密码(DES)
	 * @param newPassWord 新密码(DES)
	 * @param autoType 页面的 autoType
	 * @param changeType 页面的 changeType
	 */
	public void changePassword(Activity act, String phoneNum, String passWord, String newPassWord, String validateMess,
			int autoType, int changeType, int userType, OGSdkIChangePasswordCenter callback) {
		this.activity = act;
		this.callback = callback;
		JSONObject json = new JSONObject();
		try {
			json.put("appId", AppConfig.getInstance().getAppId());
			json.put("phoneNum", phoneNum);
			json.put("password", passWord);
			json.put("newPassword", newPassWord);
			json.put("validateMess", validateMess);
			json.put("autoType", autoType);
			json.put("changeType", changeType);
			json.put("userType", userType);
			json.put("mac", OGSdkPub.getUniqueID(13));
		} catch (JSONException e) {
			// Reported through the same callback as data error 1004, and no request is sent.
			callback.onChangeResult("{\"result\":1004}");
			return;
		}
		contentValue = new ArrayList();
		contentValue.add(json.toString());
		// The sign is the MD5 of the info JSON text followed by the sign key, so both values are
		// computed from the same JSON text.
		contentValue.add(OGSdkPub.getMd5((json.toString() + AppConfig.getInstance().getSignKey()).getBytes()));
		if (contentKey == null) {
			contentKey = new ArrayList();
			contentKey.add("info");
			contentKey.add("sign");
		}
		post(SdkConfig.changePasswordUrl);
	}

	private void post(String url) {
		this.url = url;
		// Request id 0; connect and read timeouts are both 15000 ms.
		new HttpRequester(this, 0).postData(activity, url, null, contentKey, contentValue, 15000, 15000);
	}

	@Override
	public void onReceive(int id, String ret) {
		OGSdkPub.logInfo("[OGSDKChangePasswordCenter].onReceive()..." + ret);
		callback.onChangeResult(ret);
	}

	@Override
	public void onError(int id, int errorCode) {
		callback.onChangeResult("{\"result\":" + errorCode + "}");
	}

	@Override
	public void onTimeOut(int id) {
		// A retry happens only if the timed-out URL is not already the server-supplied one and
		// that URL is non-null and longer than 5 characters.
		if (!url.equals(SdkConfig.CHANGE_PASSWORD_URL) && SdkConfig.CHANGE_PASSWORD_URL != null
				&& SdkConfig.CHANGE_PASSWORD_URL.length() > 5) {
			OGSdkPub.showUiMessage(url, SdkConfig.CHANGE_PASSWORD_URL);
			post(SdkConfig.CHANGE_PASSWORD_URL);
		} else {
			// Code 28 reaches the callback as {"result":28}, the same shape as any other network
			// error.
			onError(id, 28);
		}
	}
}
