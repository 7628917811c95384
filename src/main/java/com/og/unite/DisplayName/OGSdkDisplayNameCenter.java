/*
 * Checks a requested display name locally, then sends it as a signed JSON request and reports the
 * outcome to a caller-supplied callback. getDisplayName stores the request in fields of the shared
 * instance and posts a message to the handler. handleMessage either builds and posts the HTTP
 * request or, for an error message, passes a {"result":code} JSON string to the callback. The HTTP
 * listener methods deliver the raw response body, or post an error message back through the same
 * handler. Each new call overwrites the stored name, type and callback of any request still
 * pending.
 */
package com.og.unite.DisplayName;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravovan.BaseMessenger;
import dravovan.DisplayNameHandler;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.SdkConfig;

import org.json.JSONObject;

public class OGSdkDisplayNameCenter extends BaseMessenger implements HttpResponseListener {
	private String userName = "";
	private String displayName = "";
	private int updateType;
	private OGSdkDisplayName display;
	private static OGSdkDisplayNameCenter instance;
	private Handler mHandler = new DisplayNameHandler(this);
	private Activity mActivity;
	/**
	 * Form keys for the POST, built once on first use; their order, sign then info, must match the
	 * order of values in contentValue.
	 */
	private List contentKey;
	/**
	 * GET_DISPLAY starts a request and GET_DISPLAY_ERR delivers a failure; the other codes travel
	 * only as the "resultcode" of an error message.
	 */
	private final static int GET_DISPLAY = 8000;
	private final static int GET_DISPLAY_ERR = 8001;
	private final static int GET_DISPLAY_JSON_ERR = 8002;
	private final static int GET_DISPLAY_MD5_ERR = 8003;
	private final static int GET_DISPLAY_URL_ERR = 8004;
	private final static int GET_DISPLAY_HTTP_ERR = 8005;
	private final static int GET_DISPLAY_HTTP_TIMEOUT = 8006;
	private final static int GET_DISPLAY_CHECK_PAT = 8007;
	private final static int GET_DISPLAY_CHECK_LONG = 8008;
	private final static int GET_DISPLAY_CHECK_SHORT = 8009;

	/**
	 * Created on first use; every caller shares this one instance and its request fields.
	 */
	public static OGSdkDisplayNameCenter getInstance() {
		if (instance == null) {
			instance = new OGSdkDisplayNameCenter();
		}
		return instance;
	}

	public void getDisplayName(String roleName, String dispName, int updateType,
			OGSdkDisplayName dispCallBack) {
		mActivity = OGSdkThran.mApp;
		userName = OGSdkPub.DESEncrypt(roleName);
		this.displayName = dispName;
		this.updateType = updateType;
		this.display = dispCallBack;
		// A non-zero check result skips the network entirely; the callback then receives e.g.
		// {"result":8009} for a name that is too short.
		if ((checkDispName(displayName)) != 0) {
			Message msg = new Message();
			msg.what = GET_DISPLAY_ERR;
			msg.getData().putInt("resultcode", checkDispName(displayName));
			mHandler.sendMessage(msg);
		} else {
			Message message = new Message();
			message.what = GET_DISPLAY;
			mHandler.sendMessage(message);
		}

	}

	@Override
	public void handleMessage(Message msg) {
		OGSdkPub.logInfo(" DisplayName ============================ "
				+ msg.what);
		switch (msg.what) {
		case GET_DISPLAY:
			combinationSmSUrl();
			break;

		case GET_DISPLAY_ERR:
			int code = msg.getData().getInt("resultcode");
			display.onIdentifyResult(getjson(code));
			break;
		}
	}

	/**
	 * The body goes to the callback unparsed, so success and server-side errors arrive in the
	 * server's own format.
	 */
	@Override
	public void onReceive(int httpWhat, String result) {
		OGSdkPub.logInfo(" onReceive DisplayName" + "  msg============================ "
				+ result);
		display.onIdentifyResult(result);
	}

	@Override
	public void onError(int httpWhat, int errorType) {
		Message msg = new Message();
		msg.what = GET_DISPLAY_ERR;
		msg.getData().putInt("resultcode", GET_DISPLAY_HTTP_ERR);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onTimeOut(int httpWhat) {
		Message msg = new Message();
		msg.what = GET_DISPLAY_ERR;
		msg.getData().putInt("resultcode", GET_DISPLAY_HTTP_TIMEOUT);
		mHandler.sendMessage(msg);
	}

	/**
	 * The sign is the MD5 of the JSON text with OGSdkPub.appKey appended, encoded as UTF-8. The
	 * same JSON text is then sent as "info", so the server can recompute the sign. Any failure
	 * posts an error message and returns before a request is made.
	 */
	private void combinationSmSUrl() {

		List contentValue = new ArrayList();
		JSONObject json = new JSONObject();
		try {
			json.put("roleName", userName);
			json.put("displayName", displayName);
			json.put("sex", OGSdkUser.getInstance().getSex());
			json.put("updateType", updateType);
			json.put("loginType", OGSdkUser.getInstance().getLoginType());
		} catch (Exception e) {
			contentValue.clear();
			Message msg = new Message();
			msg.what = GET_DISPLAY_ERR;
			msg.getData().putInt("resultcode", GET_DISPLAY_JSON_ERR);
			mHandler.sendMessage(msg);
			return;
		}

		try {
			String value = json.toString() + OGSdkPub.appKey;
			contentValue
					.add(OGSdkPub.getMd5(value.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			contentValue.clear();
			Message msg = new Message();
			msg.what = GET_DISPLAY_ERR;
			msg.getData().putInt("resultcode", GET_DISPLAY_MD5_ERR);
			mHandler.sendMessage(msg);
			return;
		}

		// The object is not changed after signing, so this string equals the one that was hashed.
		contentValue.add(json.toString());

		if (contentKey == null) {
			contentKey = new ArrayList();
			contentKey.add("sign");
			contentKey.add("info");
		}
		
		OGSdkPub
				.logInfo(" OGSdkConstant.DISPLAYNAMEURL  ==============  "
						+ SdkConfig.displayNameUrl
						+ " leght == " + SdkConfig.displayNameUrl.length());
		// A configured URL of five characters or fewer is treated as unset and reported as 8004.
		if (SdkConfig.displayNameUrl.length() > 5) {
			new HttpRequester(this, GET_DISPLAY).postData(mActivity,
					SdkConfig.displayNameUrl, null, contentKey,
					contentValue, 15000, 15000);
		} else {
			Message msg = new Message();
			msg.what = GET_DISPLAY_ERR;
			msg.getData().putInt("resultcode", GET_DISPLAY_URL_ERR);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Wraps the numeric code, so the callback sees e.g. {"result":8005}.
	 */
	private String getjson(int errorCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", errorCode);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = GET_DISPLAY_ERR;
			msg.getData().putInt("resultcode", GET_DISPLAY_JSON_ERR);
			mHandler.sendMessage(msg);
		}
		return json.toString();

	}

	/**
	 * Returns 0 when the name is accepted, or one of 8007, 8008 or 8009. The pattern requires a
	 * first character that is a letter, digit or CJK ideograph, followed by up to 300 more that
	 * may also be underscores. For example, "a_" matches the pattern but weighs 2 and is too
	 * short, two ideographs weigh exactly 4 and pass, and 21 ideographs weigh 42 and are too long.
	 */
	private static int checkDispName(String value) {
		Pattern p = Pattern
				.compile("[a-z0-9A-Z\u4e00-\u9fa5]{1}[a-z0-9A-Z\u4e00-\u9fa5_]{0,300}");
		Matcher m = p.matcher(value);
		if (!m.matches()) {
			return GET_DISPLAY_CHECK_PAT;
		}

		// CJK characters count as two units towards the length limits
		Pattern p1 = Pattern.compile("[\u4e00-\u9fa5]");
		int nameChar = 0;
		for (int i = 0; i < value.length(); i++) {
			m = p1.matcher(value.substring(i, i + 1));
			if (m.matches()) {
				nameChar += 2;
			} else {
				nameChar += 1;
			}
		}
		if (nameChar > 40) {
			return GET_DISPLAY_CHECK_LONG;
		}
		if (nameChar < 4) {
			return GET_DISPLAY_CHECK_SHORT;
		}
		return 0;
	}
}
