/*
 * Requests SMS verification codes. `getIdentify` stores the mobile number, callback and activity,
 * then posts message 7000 to a handler built with this object. `handleMessage` passes message 7000
 * to `requestIdentify`, which builds a signed JSON body and posts it to `SdkConfig.identifyUrl`.
 * The HTTP response reaches `onReceive`, which adds a `tip` to the server's JSON for the callback.
 * Failures at any stage post message 7001 with a result code from 7002 to 7006, which
 * `handleMessage` turns into a `{result, tip}` JSON. The instance and its fields are shared, so
 * each call overwrites the previous mobile number and callback.
 */
package com.og.unite.identify;

import android.app.Activity;
import android.os.Bundle;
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
import dravovan.IdentifyHandler;
import dravovan.SdkConfig;
import dravovan.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkIdentifyCenter extends BaseMessenger implements HttpResponseListener{

	private static OGSdkIdentifyCenter instance;
	/**
	 * Read only when the queued 7000 message is handled, so it holds whatever the latest
	 * `getIdentify` call stored at that time.
	 */
	private String mobile = "";
	private String lastResult = "";
	private Handler handler = new IdentifyHandler(this);
	private Activity activity;
	private OGSdkIdentify identifyCallback;
	/**
	 * Built once as ["sign", "info"], in the same order as the request body values.
	 */
	private List paramNames;
	
	public static OGSdkIdentifyCenter getInstance(){
		if(instance == null){
			instance = new OGSdkIdentifyCenter();
		}
		return instance;
	}
	
	public void getIdentify(String mobile, int type, int serverType, OGSdkIdentify callback){
		activity = OGSdkThran.mApp;
		identifyCallback = callback;
		this.mobile = mobile;
		Message msg = new Message();
		msg.what = 7000;
		// The bundle carries `type` and `serverType` so the handler can pass them to
		// `requestIdentify`.
		Bundle b = new Bundle();
		b.putInt("type", type);
		b.putInt("serverType", serverType);
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void handleMessage(Message msg) {
		OGSdkPub.printLog(" identify ============================ "+msg.what);
		switch (msg.what) {
		case 7000:
			requestIdentify(msg.getData().getInt("type"), msg.getData().getInt("serverType"));
			break;
		case 7001:
			// Codes: 7002 for a JSON build failure, 7003 for UTF-8 encoding, 7004 for a URL that
			// is too short, 7005 for an HTTP error and 7006 for a timeout.
			String code = msg.getData().getString("resultcode");
			OGSdkPub.writeLog("zyg",OGSdkIdentifyCenter.class, "GET_IDENT_ERR-->code = "+code);
			this.identifyCallback.onIdentifyResult(buildResultJson(code,"获取验证码失败"));
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceive(int flag, String msg) {
		OGSdkPub.printLog(" onReceive Identify  msg============================ "+msg);
		try {
			JSONObject json = new JSONObject(msg);
			// `result`, `mrLimit` and `mrLimitType` are all required; a missing one goes to the
			// catch block.
			int result = json.getInt("result");
			int limit = json.getInt("mrLimit");
			int limittype = json.getInt("mrLimitType");
			OGSdkPub.writeLog("zyg", OGSdkIdentifyCenter.class, "onReceive--> mrLimit = "+limit
					+" mrLimitType = "+limittype+" result = "+result);
			// Result codes are checked before limit types, so `mrLimitType` matters only when
			// `result` is none of 0, 2, 13, 8 or 9. Example: result 5 with type 2 gives the
			// number-limit tip, while result 8 with type 1 gives the already-bound tip.
			if (result == 0) {//获取验证码成功
				json.put("tip", "");
				identifyCallback.onIdentifyResult(json.toString());
			}else if (result == 2||result == 13) {
				//手机号已经存在
				json.put("tip", "该手机号已注册，请重新输入");
				identifyCallback.onIdentifyResult(json.toString());
			}else if (result == 8) {
				//手机号已经绑定
				json.put("tip", "该手机号已绑定其他账号");
				identifyCallback.onIdentifyResult(json.toString());
			}else if (result == 9) {
				//手机号未绑定
				json.put("tip", "未查询到对应账号");
				identifyCallback.onIdentifyResult(json.toString());
			}else if (limittype == 2) {
				//该手机号获取次数受限
				json.put("tip", "该号码获取次数已达上限");
				identifyCallback.onIdentifyResult(json.toString());
			}else if (limittype == 1) {
				//该设备获取受限
				json.put("tip", "该设备获取次数已达上限");
				identifyCallback.onIdentifyResult(json.toString());
			}else{
				json.put("tip", "获取验证码失败，请重新尝试");
				identifyCallback.onIdentifyResult(json.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject json;
			try {
				// If the text parses but lacked a field, the callback gets the server's JSON with
				// a generic tip.
				json = new JSONObject(msg);
				json.put("tip", "获取验证码失败，请重新尝试");
				identifyCallback.onIdentifyResult(json.toString());
			} catch (JSONException e1) {
				e1.printStackTrace();
				// Text that is not JSON at all yields result "7005".
				identifyCallback.onIdentifyResult(buildResultJson("7005","获取验证码失败"));
			}
		}
	}

	@Override
	public void onError(int flag, int errorcode) {
		// `errorcode` is only logged; the callback always ends up with 7005.
		Message msg = new Message();
        msg.what = 7001;
        OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr1============================ "+errorcode);
        // `getData()` creates the bundle on first use, so `putString` works on a new `Message`.
        msg.getData().putString("resultcode","7005");         
        handler.sendMessage(msg);
	}

	@Override
	public void onTimeOut(int flag) {
		Message msg = new Message();
        msg.what = 7001;
        OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr2============================ "+flag);
        // A timeout is reported as 7006.
        msg.getData().putString("resultcode","7006");         
        handler.sendMessage(msg);
	}
	
	/**
	 * @param mrType 短信类型
	 * @param serverType 服务器类型
	 */
	private void requestIdentify(int mrType,int serverType) {
		List body = new ArrayList();
		JSONObject msg = new JSONObject(); 
		try {
			msg.put("key", OGSdkPub.getAppKey(activity));	
			msg.put("mobile", mobile);
			msg.put("mrType", mrType);
			msg.put("serverType", serverType);
			// The device id comes from `getUniqueID(9)` when that is non-empty. Otherwise the
			// cached `AppConfig` MAC is used, and if that is empty too, a random one is generated
			// and saved so later requests reuse it.
			if (OGSdkPub.getUniqueID(9).equalsIgnoreCase("")) {
				String mac = "";
				if(AppConfig.getInstance().getMac().equalsIgnoreCase("")){
					mac = randomMac();
					AppConfig.getInstance().setMac(mac);
					msg.put("mac", mac);
				}else{
					msg.put("mac", AppConfig.getInstance().getMac());
				}
			}else{
				msg.put("mac", OGSdkPub.getUniqueID(9));
			}
		} catch (Exception e) {
			body.clear();
			Message msgs = new Message();
            msgs.what = 7001;
            OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr777777============================ ");
            // Any failure while building the JSON is reported as 7002.
            msgs.getData().putString("resultcode", "7002");         
            handler.sendMessage(msgs);
			return;
		}
		try {
			// The signature covers the JSON text followed by `OGSdkPub.signKey`, encoded as UTF-8.
			// It is added first and the JSON second, matching the "sign" and "info" names.
			body.add(OGSdkPub.createSign((msg.toString()+OGSdkPub.signKey).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			body.clear();
			Message msgs = new Message();
			OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr888============================ ");
            msgs.what = 7001;         
            // Code 7003 is posted if UTF-8 encoding is reported as unsupported.
            msgs.getData().putString("resultcode", "7003");         
            handler.sendMessage(msgs);
			return;
		}
		body.add(msg.toString());
		if(paramNames==null){
			paramNames = new ArrayList();
			paramNames.add("sign");
			paramNames.add("info");
		}
		
		OGSdkPub.printLog(" URL  ==============  "+SdkConfig.identifyUrl+" leght == "+SdkConfig.identifyUrl.length());
		// A URL of 5 characters or fewer, including an empty one, is rejected with 7004 and no
		// network request is made.
		if (SdkConfig.identifyUrl.length() > 5) {
			// Flag 7000 comes back in the listener callbacks. The two 15000 values are passed as
			// the request's timeouts.
			new HttpRequester(this, 7000).postData(activity, 
					SdkConfig.identifyUrl, 
					null, 
					paramNames, 
					body, 
					15000, 15000);
		}else {
			Message msgs = new Message();
            msgs.what = 7001;
            OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr99999============================ ");
            msgs.getData().putString("resultcode", "7004");         
            handler.sendMessage(msgs);
		}
	}
	
	/**
	 * 获取随机mac地址
	 */
	private String randomMac() {
		String randomMac = "";
		for (int i = 0; i < 10; i++) {
			// `Math.random()*9` lies in [0,9), so adding 1 and truncating gives digits 1–9 and
			// never 0. Example: 0.5 gives 5.5, which becomes 5. The result is always ten
			// characters long.
			randomMac += String.valueOf((int) ((Math.random() * 9) + 1));
		}
		return randomMac;
	}

	/**
	 * 构建结果json
	 */
	private String buildResultJson(String result, String tip) {
		// `result` is stored as a string. If a put fails, 7002 is posted and the JSON built so far
		// is still returned.
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
			json.put("tip", tip);
		} catch (Exception e) {
			OGSdkPub.printLog(" wwwww onReceive Identify  errrrrrrrrrrrrrrr6666============================ "+result);
			Message msgs = new Message();
            msgs.what = 7001;         
            msgs.getData().putString("resultcode", "7002");         
            handler.sendMessage(msgs);
		}
		return json.toString();
	}
}
