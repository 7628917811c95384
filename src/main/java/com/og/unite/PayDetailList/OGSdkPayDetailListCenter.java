/*
 * Requests the payment detail list for one app, money type and set of role names, and passes the
 * server's reply or an error code to a callback. getPayDetailList stores the parameters and posts
 * a start message, and handleMessage then calls combinationSmSUrl with the configured detail URL.
 * HTTP errors and other failures come back through the handler as {"result":"code"} strings. On a
 * timeout, if the request did not go to SdkConfig.payListUrl and that URL is configured, a
 * PayListLoader is run on the UI thread instead of reporting the error.
 */
package com.og.unite.PayDetailList;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.BaseMessenger;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.PayListHandler;
import dravovan.PayListLoader;
import dravovan.SdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public class OGSdkPayDetailListCenter extends BaseMessenger implements HttpResponseListener {

	private OGSdkPayDetailList callback;
	/**
	 * Replaced by the varargs array on each call; each entry becomes one element of the "roleName"
	 * JSON array.
	 */
	private String[] m_roleName = new String[] {};
	private String m_appId = "";
	private int m_moneyType;

	private static OGSdkPayDetailListCenter instance;
	private Handler mHandler = new PayListHandler(this);
	private Activity mActivity;
	/**
	 * Form keys sign then payInfo; their order matches the values added in combinationSmSUrl.
	 */
	private List mPayContentKey;

	/**
	 * 5000 starts a request and 5001 delivers a failure; the rest are sent only as its
	 * "resultcode".
	 */
	private final static int GET_DETAIL = 5000;

	private final static int GET_DETAIL_ERR = 5001;

	private final static int GET_DETAIL_JSON_ERR = 5002;

	private final static int GET_DETAIL_MD5_ERR = 5003;

	private final static int GET_DETAIL_URL_ERR = 5004;

	private final static int GET_DETAIL_HTTP_ERR = 5005;
	
	private final static int GET_DETAIL_HTTP_TIMEOUT = 5006;

	public  static OGSdkPayDetailListCenter getInstance() {
		if (instance == null) {
			instance = new OGSdkPayDetailListCenter();
		}
		return instance;
	}

	public void getPayDetailList(int moneyType, String appID, OGSdkPayDetailList callback,
			String... roleName) {
		OGSdkPub.logInfo(" getPayDetailList  ============================moneyType =  " + moneyType
				+ " roleName = " + roleName + " appId == " + appID);
		mActivity = OGSdkThran.mApp;
		m_moneyType = moneyType;
		m_roleName = roleName;
		m_appId = appID;
		this.callback = callback;
		Message message = new Message();
		message.what = GET_DETAIL;
		mHandler.sendMessage(message);
	}

	@Override
	public void handleMessage(Message msg) {
		OGSdkPub.logInfo(" payList ============================ " + msg.what);
		switch (msg.what) {
		case GET_DETAIL:
			combinationSmSUrl(SdkConfig.payDetailUrl);
			break;

		case GET_DETAIL_ERR:
			int code = msg.getData().getInt("resultcode");
			// The code is converted to text first, so the callback gets e.g. {"result":"5006"}
			// with a quoted value.
			callback.onIdentifyResult(getjson(code + ""));
			break;
		}
	}

	@Override
	public void onReceive(int httpWhat, String result) {
		OGSdkPub.logInfo(" onReceive payList  msg============================ " + result);
		callback.onIdentifyResult(result);
	}

	@Override
	public void onError(int httpWhat, int errorType) {
		Message msg = new Message();
		msg.what = GET_DETAIL_ERR;
		msg.getData().putInt("resultcode", GET_DETAIL_HTTP_ERR);
		mHandler.sendMessage(msg);
	}
	/**
	 * True when the last request went to a URL other than SdkConfig.payListUrl; it decides whether
	 * a timeout gets a fallback.
	 */
	private boolean saveTimeOut_payList;
	@Override
	public void onTimeOut(int httpWhat) {
		OGSdkPub.logInfo("payDetailList ontimeOut ==================================== "+
				"saveTimeOut_payList =  "
				+ saveTimeOut_payList + "OGSdkConstant.PAYLIST_URL = "+SdkConfig.payListUrl+" = length = "
				+SdkConfig.payListUrl.length());   
		// A request made with payListUrl itself clears the flag, so a timeout on that request
		// reports 5006.
		if (saveTimeOut_payList && SdkConfig.payListUrl.length() > 0) {
			OGSdkThran.mApp.runOnUiThread(new PayListLoader(this));
		} else {
			Message msg = new Message();
			msg.what = GET_DETAIL_ERR;
			msg.getData().putInt("resultcode", GET_DETAIL_HTTP_TIMEOUT);
			mHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the signed pay detail request and posts it to the given url.
	 */
	public final void combinationSmSUrl(String url) {
		if (SdkConfig.payListUrl.equals(url)) {
			saveTimeOut_payList = false;
		} else {
			saveTimeOut_payList = true;
		}
		List contentValue = new ArrayList();
		JSONObject json = new JSONObject();
		JSONArray roleName = new JSONArray();
		try {
			json.put("moneyType", m_moneyType);
			for (String temp : m_roleName) {
				roleName.put(temp);
			}
			json.put("roleName", roleName);
			json.put("appId", m_appId);
		} catch (Exception e) {
			contentValue.clear();

			Message msg = new Message();
			msg.what = GET_DETAIL_ERR;
			msg.getData().putInt("resultcode", GET_DETAIL_JSON_ERR);
			mHandler.sendMessage(msg);
			return;
		}
		try {
			// The sign covers only the app id and money type, concatenated with a fixed suffix;
			// for example, appId "100" with moneyType 1 gives "1001" plus the suffix. Role names
			// are not part of the signed text.
			String value = m_appId + m_moneyType + "SIGN_SECRET_PLACEHOLDER";
			contentValue.add(OGSdkPub.getMd5(value.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			contentValue.clear();
			Message msg = new Message();
			msg.what = GET_DETAIL_ERR;
			msg.getData().putInt("resultcode", GET_DETAIL_MD5_ERR);
			mHandler.sendMessage(msg);
			return;
		}
		contentValue.add(json.toString());

		if (mPayContentKey == null) {
			mPayContentKey = new ArrayList();
			mPayContentKey.add("sign");
			mPayContentKey.add("payInfo");
		}
		OGSdkPub
				.logInfo(" url  ==============  "
						+ url + " leght == " + url.length());
		// URLs of five characters or fewer are rejected with 5004 without any network call.
		if (url.length() > 5) {
			new HttpRequester(this, GET_DETAIL).postData(mActivity, url, null,
					mPayContentKey, contentValue, 15000, 15000);
		} else {
			Message msg = new Message();
			msg.what = GET_DETAIL_ERR;
			msg.getData().putInt("resultcode", GET_DETAIL_URL_ERR);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Unlike the display-name center, this stores the code as a string value.
	 */
	private String getjson(String s) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", s);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = GET_DETAIL_ERR;
			msg.getData().putInt("resultcode", GET_DETAIL_JSON_ERR);
			mHandler.sendMessage(msg);
		}
		return json.toString();

	}

}
