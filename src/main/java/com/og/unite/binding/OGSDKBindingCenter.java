/*
 * Binds a phone number to the logged-in account, or unbinds it, by posting signed JSON to
 * configured URLs and reporting each outcome to a caller-supplied callback as a JSON string with
 * "result" and "tip". The public entry methods check a busy flag, store the callback and queue a
 * Message on the handler, and handleMessage then calls the matching request builder. Each builder
 * serialises the request fields, adds an MD5 sign over that JSON plus a key, and posts with a new
 * HttpRequester. The replies arrive in onReceive, onError or onTimeOut, which clear the matching
 * busy flag and map the result code to a tip. Binding and unbinding share the activity and
 * callback fields, so a later call replaces the receiver of an earlier call's outcome.
 */
package com.og.unite.binding;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSdkPub;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.BaseMessenger;
import dravovan.BindingHandler;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.SdkConfig;
import dravovan.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives handler messages through BaseMessenger and HTTP outcomes through HttpResponseListener,
 * both on this single object.
 */
public class OGSDKBindingCenter extends BaseMessenger implements HttpResponseListener{
	private final String SIGN_KEY = "YOUR_SIGN_KEY";
	/**
	 * Lazily created by getInstance and then reused for every later call.
	 */
	private static OGSDKBindingCenter instance;
	
	private Handler handler = new BindingHandler(this);
	/**
	 * Message codes dispatched in handleMessage; MSG_BIND_ERROR is also posted whenever a server
	 * reply cannot be parsed.
	 */
	private final int MSG_GUEST_BIND = 2001;
	private final int MSG_PHONE_BIND = 2002;
	private final int MSG_BIND_ERROR = 2003;
	private final int MSG_UNBIND_PHONE = 2004;
	/**
	 * Request ids handed to HttpRequester and returned as the id argument of the response
	 * callbacks; any id other than REQUEST_TYPE_UNBIND is handled as a bind.
	 */
	private final int REQUEST_TYPE_BIND = 3001;
	private final int REQUEST_TYPE_UNBIND = 3002;

	private Activity activity;	
	private OGSdkIBindingCenter callback;
	/**
	 * Set by the entry methods and cleared on each completion or failure path; while a flag is
	 * set, a repeat call gets result 3 at once and sends no request.
	 */
	private boolean bindingBusy;
	private boolean unbindingBusy;
	
	public static OGSDKBindingCenter getInstance() {
		if (instance == null) {
			instance = new OGSDKBindingCenter();
		}
		return instance;
	}	
	
	/**
	 * Built on the first bind and reused; its names pair by position with the values list, so
	 * "bind" carries the JSON and "sign" the MD5.
	 */
	private List signFields; 
	private HttpRequester request;
	
	public OGSDKBindingCenter(){
		request = new HttpRequester(this, REQUEST_TYPE_BIND);
	}
	
	@Override
	public void handleMessage(Message msg) {
		OGSdkPub.logInfo("OGSDKBindingCenter[handleMessage]msg = "+msg.what);

		switch(msg.what){
		case MSG_GUEST_BIND:
			requestGuestBind(msg.getData().getString("mUserName"),msg.getData().getString("mPassWord"),msg.getData().getString("mGuestName"));
			break;	
		case MSG_PHONE_BIND:
			requestPhoneBind(msg.getData().getString("mUserName"),msg.getData().getString("mPassWord"),msg.getData().getString("phone"),msg.getData().getString("validateMess"),msg.getData().getInt("serverType"));
			break;
		case MSG_BIND_ERROR:
			bindingBusy = false;
			int code = msg.getData().getInt("resultcode");
			OGSdkPub.logWarn("zyg",OGSDKBindingCenter.class, "SDK_BINDINGPHONE_ERR-->code = " + code);
			callback.onBindingResult(buildResult(code, ""));
			break;
		case MSG_UNBIND_PHONE:
			requestUnbind(msg.getData().getString("roleName"), msg.getData().getString("phone"), msg.getData().getString("validateMess"), msg.getData().getInt("serverType"));
			break;
		}
	}
	
	/**
	 * The caller supplies no password: it is read from the stored login JSON and DES-encrypted
	 * before being queued. The callback is stored before that JSON is parsed, so the catch branch
	 * can report result 6 to it. The activity is stored even when the call is refused as busy.
	 */
	public void bindingPhone(Activity act, String username, String phone, String validateMess, int serverType,OGSdkIBindingCenter callback){
	this.activity = act;	
		try {
			if (!bindingBusy){
				bindingBusy = true;
				this.callback = callback;
				Message msg = new Message();
				msg.what = MSG_PHONE_BIND;
				msg.getData().putString("mUserName", username);
				JSONObject json = new JSONObject(OGSdkPub.getOgLoginJson());
				OGSdkPub.logWarn("zyg",OGSDKBindingCenter.class, "get json keys = " + json.names());
				msg.getData().putString("mPassWord", OGSdkPub.DESEncrypt(json.getString("password")));
				msg.getData().putString("phone", phone);
				msg.getData().putString("validateMess", validateMess);
				msg.getData().putInt("serverType", serverType);
				handler.sendMessage(msg);
			} else {
				callback.onBindingResult(buildResult(3, "上次绑定未完成"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			bindingBusy = false;
			this.callback.onBindingResult(buildResult(6, "绑定失败"));
		}
	}
	
	/**
	 * Follows the same busy-flag and queueing pattern as bindingPhone, but with no JSON step, so
	 * nothing here can throw before the message is sent.
	 */
	public void unbindingPhone(Activity act,String roleName,String phone,String validateMess, int serverType, OGSdkIBindingCenter callback) {
		this.activity = act;	
		if (!unbindingBusy){
			unbindingBusy = true;
			this.callback = callback;
			Message msg = new Message();
			msg.what = MSG_UNBIND_PHONE;
			msg.getData().putString("roleName", roleName);
			msg.getData().putString("phone", phone);
			msg.getData().putString("validateMess", validateMess);
			msg.getData().putInt("serverType", serverType);
			handler.sendMessage(msg);
		} else {
			callback.onBindingResult(buildResult(3, "上次解绑未完成"));
		}
	}
	
	/**
	 * Assembles the guest payload from config values and device identifiers taken from the stored
	 * activity; any exception while building it clears bindingBusy and reports result 2.
	 */
	private void requestGuestBind(String username, String password, String GuestName){
		OGSdkPub.logInfo("[OGSDKBindingCenter]....");
		StringBuffer sb = null;
		List<String> values = new ArrayList<String>();
		JSONObject constructJson = new JSONObject();
		try{
			constructJson.put("appId", AppConfig.getInstance().getAppId());
			constructJson.put("username", username);
			constructJson.put("password", password);
			constructJson.put("secureId", AppConfig.getInstance().getSecureId());
			constructJson.put("guestName", GuestName);
			constructJson.put("imei", OGSdkPub.getImei(activity));
			constructJson.put("imsi", OGSdkPub.getImsi(activity));
			constructJson.put("phone", OGSdkPub.getPhoneNumber(activity));
			constructJson.put("smsCenter", "");
			constructJson.put("iccid", OGSdkPub.getIccid(activity));
			constructJson.put("packageId", OGSdkPub.getPackageName(activity));			 					 				
			constructJson.put("versionName", OGSdkPub.getVersionName(activity));
			constructJson.put("versionCode", OGSdkPub.getVersionCode(activity));
			constructJson.put("mac", OGSdkPub.getUniqueID(0));
			OGSdkPub.logInfo("[OGSDKBindingCenter].js keys = "+constructJson.names());
		}catch(Exception e){
			 OGSdkPub.logInfo("[OGSDKBindingCenter].createJson.err = "+e.toString());
			bindingBusy = false;
			callback.onBindingResult(buildResult(2, "参数错误"));
			 e.printStackTrace();
			return;
		}
		
		// The JSON is added first and the sign second, matching the order of signFields.
		values.add(constructJson.toString());
		if(signFields == null){
			signFields = new ArrayList<String>();
			signFields.add("bind");
			signFields.add("sign");
		}
		 sb = new StringBuffer();
		 try {
			 // The sign is the MD5 of the JSON text followed by the key; for JSON {"a":1} and key
			 // K, the MD5 input is the UTF-8 bytes of {"a":1}K.
			 sb.append(constructJson.toString()).append(AppConfig.getInstance().getSignKey());
			values.add(OGSdkPub.getMd5(sb.toString().getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			bindingBusy = false;
			OGSdkPub.logInfo("[OGSDKBindingCenter]MD5.createJson.err = "+e.toString());
			callback.onBindingResult(buildResult(2, "参数错误"));
			return;
		}
		
		// A fresh requester is created for each post, so the id it returns is always the one for
		// this request type.
		request = new HttpRequester(this, REQUEST_TYPE_BIND);
		request.postData(activity, SdkConfig.bindingUrl, null, signFields, values, 
					15000, 15000);
	}
	
	/**
	 * Builds the same kind of signed payload as the guest bind, but adds the phone, validation
	 * message, server type, channel and a device id, and leaves out the device's own phone number.
	 */
	private void requestPhoneBind(String username, String password, String phone, String validateMess, int serverType){
		OGSdkPub.logInfo("[OGSDKBindingCenter]....");
		StringBuffer sb = null;
		List<String> values = new ArrayList<String>();
		JSONObject constructJson = new JSONObject();
		try{
			constructJson.put("appId", AppConfig.getInstance().getAppId());
			constructJson.put("username", username);
			constructJson.put("password", password);
			constructJson.put("secureId", AppConfig.getInstance().getSecureId());
			constructJson.put("phone", phone);
			constructJson.put("validateMess", validateMess);
			constructJson.put("serverType", serverType);
			constructJson.put("imei", OGSdkPub.getImei(activity));
			constructJson.put("imsi", OGSdkPub.getImsi(activity));				
			constructJson.put("smsCenter", "");
			constructJson.put("channel", AppConfig.getInstance().getChannel());
			constructJson.put("iccid", OGSdkPub.getIccid(activity));
			constructJson.put("packageId", OGSdkPub.getPackageName(activity));			 					 				
			constructJson.put("versionName", OGSdkPub.getVersionName(activity));
			constructJson.put("versionCode", OGSdkPub.getVersionCode(activity));	
			constructJson.put("phoneuuid", OGSdkPub.getUniqueDeviceId(activity));
			constructJson.put("mac", OGSdkPub.getUniqueID(0));
			OGSdkPub.logInfo("[OGSDKBindingCenter].js keys = "+constructJson.names());
		}catch(Exception e){
			OGSdkPub.logInfo("[OGSDKBindingCenter].createJson.err = "+e.toString());
			bindingBusy = false;
			callback.onBindingResult(buildResult(2, "参数错误"));
			e.printStackTrace();
			return;
		}
		
		// The serialised JSON goes first and its sign second, matching the field names "bind" and
		// "sign".
		values.add(constructJson.toString());
		if(signFields == null){
			signFields = new ArrayList<String>();
			signFields.add("bind");
			signFields.add("sign");
		}
		sb = new StringBuffer();
		try {
			sb.append(constructJson.toString()).append(AppConfig.getInstance().getSignKey());
			values.add(OGSdkPub.getMd5(sb.toString().getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			bindingBusy = false;
			OGSdkPub.logInfo("[OGSDKBindingCenter]MD5.createJson.err = "+e.toString());
			callback.onBindingResult(buildResult(2, "参数错误"));
			return;
		}
		
		request = new HttpRequester(this, REQUEST_TYPE_BIND);
		request.postData(activity, SdkConfig.bindingUrl, null, signFields, values, 15000, 15000);
	}
	
	/**
	 * Sends a smaller payload keyed by role name, with the device id under "key". It signs with
	 * the class constant SIGN_KEY rather than the configured key and posts to unbindingUrl with
	 * the unbind request id.
	 */
	private void requestUnbind(String roleName, String phone,String validateMess, int serverType) {
		OGSdkPub.logInfo("[OGSDKBindingCenter]....");
		StringBuffer sb = null;
		List<String> values = new ArrayList<String>();
		List<String> fields = null;
		JSONObject constructJson = new JSONObject();

		try {
			constructJson.put("roleName", roleName);
			constructJson.put("key", OGSdkPub.getUniqueDeviceId(activity));
			constructJson.put("phone", phone);
			constructJson.put("validateMess", validateMess);
			constructJson.put("serverType", serverType);
		} catch (Exception e) {
			OGSdkPub.logInfo("[OGSDKBindingCenter].createJson.err unbind= " + e.toString());
			unbindingBusy = false;
			callback.onBindingResult(buildResult(2, "参数错误"));
			e.printStackTrace();
			return;
		}

		values.add(constructJson.toString());
		// fields is a local variable, so this list is rebuilt on every call with the names "info"
		// and "sign".
		if(fields == null){
			fields = new ArrayList<String>();
			fields.add("info");
			fields.add("sign");
		}
		sb = new StringBuffer();
	
		try {
			sb.append(constructJson.toString()).append(SIGN_KEY);
			values.add(OGSdkPub.getMd5(sb.toString().getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			unbindingBusy = false;
			OGSdkPub.logInfo("[OGSDKBindingCenter]MD5.createJson.err unbind= " + e.toString());
			callback.onBindingResult(buildResult(2, "参数错误"));
			return;
		}
		OGSdkPub.logWarn("zyg",OGSDKBindingCenter.class, "unbindPhone --> params info keys = " + constructJson.names());
		request = new HttpRequester(this, REQUEST_TYPE_UNBIND);
		request.postData(activity, SdkConfig.unbindingUrl, null, fields, values, 15000, 15000);
	}
	
	
	/**
	 * Produces {"result":code,"tip":text}; for example, buildResult(4, tip) gives result 4. If a
	 * put throws, it queues MSG_BIND_ERROR with code 6 and still returns whatever was built.
	 */
	private String buildResult(int result, String data){
		JSONObject resultJson = new JSONObject();
		try{
			resultJson.put("result", result);
			resultJson.put("tip", data);
		}catch(Exception e){
			Message msg = new Message();
			msg.what = MSG_BIND_ERROR;
			msg.getData().putInt("resultcode", 6);
			handler.sendMessage(msg);
		}
		return resultJson.toString();
	}
	@Override
	public void onReceive(int id, String data) {
		OGSdkPub.logWarn("zyg",OGSDKBindingCenter.class, "onReceive--->id = " + id + "  msg =" + data);
		JSONObject json = null;
		// The unbind branch names codes 0, 2, 3 and 4, and any other code falls to the default
		// failure tip.
		if (id == REQUEST_TYPE_UNBIND){
			unbindingBusy = false;
			try {
				json = new JSONObject(data);
				switch (json.getInt("result")) {
				case 0: //解绑成功
					json.put("tip", "解绑成功");
					callback.onBindingResult(json.toString());
					break;
				case 2: //解绑失败
					json.put("tip", "解绑失败");
					callback.onBindingResult(json.toString());
					break;
				case 3: //参数错误
					json.put("tip", "参数错误");
					callback.onBindingResult(json.toString());
					break;
				case 4: //验证码错误
					json.put("tip", "验证码错误");
					callback.onBindingResult(json.toString());
					break;
				default:
					json.put("tip", "解绑失败");
					callback.onBindingResult(json.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSG_BIND_ERROR;
				msg.getData().putInt("resultcode", 6);
				handler.sendMessage(msg);
			}
		} else {
			// The flag is cleared before parsing, so a new bind can start even if the reply fails
			// to parse. This branch names codes 0, 1, 5, 8 and 9.
			bindingBusy = false;
			try {
				json = new JSONObject(data);
				switch (json.getInt("result")) {
				case 0: //绑定成功
					json.put("tip", "绑定成功");
					callback.onBindingResult(json.toString());
					break;
				case 1: //验证码错误
					json.put("tip", "验证码错误");
					callback.onBindingResult(json.toString());
				break;
				case 5: //密码错误
					json.put("tip", "密码错误");
					callback.onBindingResult(json.toString());
					break;
				case 8: //该手机号已绑定其他账号
					json.put("tip", "该手机号已绑定其他账号");
					callback.onBindingResult(json.toString());
					break;
				case 9: //该账号已绑定其他手机号
					json.put("tip", "该账号已绑定其他手机号");
					callback.onBindingResult(json.toString());
					break;
				default:
					json.put("tip", "绑定失败");
					callback.onBindingResult(json.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = MSG_BIND_ERROR;
				msg.getData().putInt("resultcode", 6);
				handler.sendMessage(msg);
			}
			
		}
	}
	
	@Override
	public void onError(int id, int code) {
		if (id == REQUEST_TYPE_UNBIND) {
			unbindingBusy = false;
			callback.onBindingResult(buildResult(code, "解绑出错！"));
		} else {
			bindingBusy = false;
			callback.onBindingResult(buildResult(code, ""));
		}

	}

	@Override
	public void onTimeOut(int id) {
		if (id == REQUEST_TYPE_UNBIND) {
			unbindingBusy = false;
			callback.onBindingResult(buildResult(4, "网络超时"));
		} else {
			bindingBusy = false;
			callback.onBindingResult(buildResult(4, "网络超时"));
		}
	}
}
