/*
 * Sends two signed HTTP requests, a phone registration by app id and IMSI and a user auth by phone
 * number, and returns each result as a JSON string to the caller's ResultCallback. getPhoneReg and
 * getAuthUser store their arguments and callback, then post 6000 or 7000 on the handler, and
 * handleMessage turns those codes into requests. HttpRequester answers through onReceive, onError
 * or onTimeOut, tagged with the same id. Failures become 6001 or 7001 messages whose result code
 * is wrapped as {"result": code}. One shared instance holds one pending callback per request kind,
 * so a repeated call replaces the earlier one.
 */
package com.og.unite.userSetting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.SdkConfig;
import dravovan.BaseMessenger;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.ResultCallback;
import dravovan.UserSettingHandler;

import org.json.JSONObject;

public class OGSdkUserSettingCenter extends BaseMessenger implements
		HttpResponseListener {

	private static OGSdkUserSettingCenter instance = null;

	/**
	 * Callback for the phone registration request (ids 6000 and 6001); authCallback serves the
	 * auth request (ids 7000 and 7001).
	 */
	private ResultCallback callback;

	private ResultCallback authCallback;

	/**
	 * Key names matched by position to the _data values: "sign" first, then "info".
	 */
	private List signInfoKeys;

	

	private String appId = "";

	private String phone = "";

	private Activity activity;
	
	private Handler handler = new UserSettingHandler(this);
	
	public static OGSdkUserSettingCenter getInstance() {

		// Created on first call; every later caller shares the same object and its stored
		// callbacks.
		if (instance == null) {
			instance = new OGSdkUserSettingCenter();
		}

		return instance;
	}

	public void getPhoneReg(String appId, ResultCallback callback) {

		// The activity is refreshed on each call and later used by postData.
		activity = OGSdkThran.mApp;

		this.appId = appId;
		this.callback = callback;

		Message msg = new Message();
		msg.what = 6000;
		handler.sendMessage(msg);
	}

	public void getAuthUser(String phone, ResultCallback callback) {

		activity = OGSdkThran.mApp;
		this.authCallback = callback;
		this.phone = phone;

		Message msg = new Message();
		msg.what = 7000;
		handler.sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {

		OGSdkPub.logInfo(" payList ============================ " + msg.what);

		String jsonText = "";

		String resultCode = "";

		switch (msg.what) {
		// phone registration request
		case 6000:
			this.requestPhoneReg();
			break;
		// phone registration or user auth failed
		case 6001:
		// Both failure codes share one path; msg.what chooses which callback receives the JSON.
		case 7001:
			resultCode = String.valueOf(msg.getData().getInt("resultcode"));
			jsonText = this.buildResultJson(resultCode);
			(msg.what == 7001 ? this.authCallback : this.callback).onResult(jsonText);
			break;

		// user auth request
		case 7000:
			this.requestAuthUser();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(int requestId, String json) {
		OGSdkPub.logInfo(" onReceive user setting msg============================ "
						+ json + "  id === " + requestId);
		// 业务处理
		(requestId == 7000 ? authCallback : callback).onResult(json);

	}

	@Override
	public void onError(int requestId, int errorCode) {
		// 错误处理
		Message msg = new Message();
		// Request errors map to 6005 or 7005; the errorCode itself is not passed on.
		switch (requestId) {
		case 6000:
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6005);
			this.handler.sendMessage(msg);
			break;
		case 7000:
			msg.what = 7001;
			msg.getData().putInt("resultcode",
					7005);
			this.handler.sendMessage(msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimeOut(int requestId) {
		// 错误处理
		Message msg = new Message();
		// Timeouts use 6006 or 7006, so callers can tell them apart from request errors.
		switch (requestId) {
		case 6000:
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6006);
			this.handler.sendMessage(msg);
			break;
		case 7000:
			msg.what = 7001;
			msg.getData().putInt("resultcode",
					7006);
			this.handler.sendMessage(msg);
			break;
		default:
			break;
		}

	}

	private void requestPhoneReg() {

		List _data = new ArrayList();

		JSONObject _json = new JSONObject();

		try {

			_json.put("appId", this.appId);
			_json.put("imsi", OGSdkPub.getImsi(OGSdkThran.mApp));
		} catch (Exception e) {
			_data.clear();
			Message msg = new Message();
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6002);
			this.handler.sendMessage(msg);
			return;
		}

		try {
			// Unlike the auth request, the sign here covers only appId plus appKey, not the JSON,
			// e.g. appId "100" with key K gives md5("100K").
			_data.add(OGSdkPub.getMd5((this.appId + OGSdkPub.appKey)
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			_data.clear();
			Message msg = new Message();
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6003);
			this.handler.sendMessage(msg);
			return;
		}

		// Added after the sign to match the "sign", "info" key order.
		_data.add(_json.toString());

		if (this.signInfoKeys == null) {
			this.signInfoKeys = new ArrayList();
			this.signInfoKeys.add("sign");
			this.signInfoKeys.add("info");
		}

		OGSdkPub.logInfo(" OGSdkConstant.USERBINDURL  ==============  " + SdkConfig.userBindUrl + " leght == " + SdkConfig.userBindUrl.length());
		
		// The URL is used only when it is longer than five characters; otherwise code 6004 is
		// reported without a network call.
		if (SdkConfig.userBindUrl.length() > 5) {

			HttpRequester request = new HttpRequester(this,
					6000);

			request.postData(this.activity, SdkConfig.userBindUrl, null,
					this.signInfoKeys, _data, 15000, 15000);

		} else {
			Message msg = new Message();
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6004);
			this.handler.sendMessage(msg);
		}

	}

	private void requestAuthUser() {

		List _data = new ArrayList();

		JSONObject _json = new JSONObject();

		try {

			_json.put("phone", this.phone);
		} catch (Exception e) {
			_data.clear();
			Message msg = new Message();
			msg.what = 7001;
			msg.getData().putInt("resultcode",
					7002);
			this.handler.sendMessage(msg);
			return;
		}

		try {
			// The sign is the MD5 of the JSON text followed by the app key, as UTF-8 bytes.
			_data.add(OGSdkPub.getMd5((_json + OGSdkPub.appKey)
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			_data.clear();
			Message msg = new Message();
			msg.what = 7001;
			msg.getData().putInt("resultcode",
					7003);
			this.handler.sendMessage(msg);
			return;
		}

		_data.add(_json.toString());

		if (this.signInfoKeys == null) {
			this.signInfoKeys = new ArrayList();
			this.signInfoKeys.add("sign");
			this.signInfoKeys.add("info");
		}

		OGSdkPub.logInfo(" OGSdkConstant.AUTHURL  ==============  " + SdkConfig.authUrl + " leght == " + SdkConfig.authUrl.length());
		
		// The same length check as the phone request; a shorter URL reports 7004.
		if (SdkConfig.authUrl.length() > 5) {

			HttpRequester request = new HttpRequester(this,
					7000);

			request.postData(this.activity, SdkConfig.authUrl, null,
					this.signInfoKeys, _data, 15000, 15000);

		} else {
			Message msg = new Message();
			msg.what = 7001;
			msg.getData().putInt("resultcode",
					7004);
			this.handler.sendMessage(msg);
		}

	}

	/**
	 * For example, "6005" becomes {"result":"6005"}. If put fails, a 6001/6002 failure is posted
	 * and the JSON built so far is returned.
	 */
	private String buildResultJson(String resultCode) {
		JSONObject _json = new JSONObject();
		try {
			_json.put("result", resultCode);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 6001;
			msg.getData().putInt("resultcode",
					6002);
			this.handler.sendMessage(msg);
		}

		return _json.toString();

	}

}
