/*
 * Fetches server configuration for an app id by posting two fields: appId, and a sign that is the
 * MD5 of appId plus OGSdkPub.appKey. It reports the raw reply, or an error JSON, to the
 * OGSdkServerInfo callback. getServerInfo stores the activity, app id and callback, then posts a
 * code to mHandler, which is bound to the application's main looper; handleMessage turns that code
 * into combinationSmSUrl, which issues the HTTP post. For the app id "sdk_client", resolveJson
 * copies a successful reply into static SdkConfig URL fields, and failures retry through isTryLink
 * up to Link_maxNum times. Other app ids get a single attempt.
 */
package com.og.unite.serverInfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSDKUserConfig;
import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.SdkConfig;
import dravovan.ServerInfoHandler;
import dravovan.ServerInfoUiRunnable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkServerInfoCenter implements HttpResponseListener{

	/**
	 * Request codes: 55000 is the plain request and 56000 the SDK request. Each is also passed to
	 * HttpRequester as the request id, and the listener methods test msgId against it to tell the
	 * two apart.
	 */
	private static final int GET_SERVERINFO = 55000;
	private static final int GET_SERVERINFO_SDK = 56000;
	/**
	 * 55001 asks handleMessage to report an error; the other codes are results placed in that
	 * error JSON, so a timeout reaches the callback as {"result":55006}.
	 */
	private static final int GET_SERVERINFO_ERR = 55001;
	private static final int GET_SERVERINFO_JSON_ERR = 55002;
	private static final int GET_SERVERINFO_MD5_ERR = 55003;
	private static final int GET_SERVERINFO_URL_ERR = 55004;
	private static final int GET_SERVERINFO_HTTP_ERR = 55005;
	private static final int GET_SERVERINFO_HTTP_TIMEOUT = 55006;
	
	private Activity mActivity;
	private Handler mHandler;
	private OGSdkServerInfo server;
	/**
	 * getInstance and getInstanceSdk each create their own instance lazily, so the plain and SDK
	 * lookups keep separate activity, app id and callback fields.
	 */
	private static OGSdkServerInfoCenter instance;
	private static OGSdkServerInfoCenter sdkInstance;
	/**
	 * Link_num and get_serverInfo are static, so both instances share one retry budget. Each new
	 * SDK request resets them.
	 */
	private static final int Link_maxNum = 3;
	private static int Link_num = 0;
	private static boolean get_serverInfo = false;
	/**
	 * Collects propName to propValue pairs from SDK replies; a repeated name overwrites the
	 * earlier value, and the map is never cleared.
	 */
	private  Map mapUrl = new HashMap();
	/**
	 * True when the last request went to a URL other than SdkConfig.SERVER_BACK_URL; onTimeOut
	 * reads it to decide whether to report the timeout.
	 */
	private boolean saveTimeOut_server;
	private String m_appId = "";//appid
	/**
	 * Built once on the first request and reused; its order, sign then appId, must match the order
	 * of contentValue.
	 */
	private List contentKey;
	
	public static OGSdkServerInfoCenter getInstance() {
		if (instance == null) {
			instance = new OGSdkServerInfoCenter();
		}
		return instance;
	}
	
	public static OGSdkServerInfoCenter getInstanceSdk() {
		if (sdkInstance == null) {
			sdkInstance = new OGSdkServerInfoCenter();
		}
		return sdkInstance;
	}

	public OGSdkServerInfoCenter() {
		// OGSdkThran.mApp must already be set before the first instance is created, because the
		// handler is bound to its main looper.
		mHandler = new ServerInfoHandler(this,OGSdkThran.mApp.getMainLooper());
	}
	
	public void getServerInfo(Activity activity,String appId,OGSdkServerInfo server){
		mActivity = activity;
		m_appId = appId;
		this.server = server;
		OGSdkPub.logInfo(" OGSdkConstant.SERVERURL============================ " + SdkConfig.serverInfoUrl+" appid ===== "+appId);
		Message msg = new Message();
		// Only the SDK request resets the shared retry state, so each SDK lookup starts with a
		// full budget of three retries.
		if(m_appId.equals("sdk_client")){
			msg.what = GET_SERVERINFO_SDK;
			Link_num = 0;
			get_serverInfo = false;
		}else{
			msg.what = GET_SERVERINFO;
		}
		mHandler.sendMessage(msg);
	}

	public void handleMessage(Message msg) {
		OGSdkPub.logInfo(" payList ============================ "+msg.what);
		switch (msg.what) {
		case GET_SERVERINFO:
			combinationSmSUrl(SdkConfig.serverInfoUrl,GET_SERVERINFO);
			break;
		case GET_SERVERINFO_SDK:
			
			combinationSmSUrl(SdkConfig.serverInfoUrl,GET_SERVERINFO_SDK);
			break;
		case GET_SERVERINFO_ERR:
			// The poster stored the code in the message's data bundle; getjson wraps it as
			// {"result":code} for the callback.
			int resultCode = msg.getData().getInt("resultcode");
			server.onIdentifyResult(getjson(resultCode));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when no further attempt should be made: either the retries are spent or the
	 * info has arrived. Otherwise it counts one retry, posts a new SDK request and returns false.
	 * Trace after a fresh getServerInfo: the first three failures post retries with Link_num at 1,
	 * 2 and 3; the fourth failure finds 3 and returns true, so the caller reports the error.
	 */
	public boolean isTryLink(){
		OGSdkPub.logInfo(" link ================= Link_num =  "+Link_num+"  get_serverInfo == "+get_serverInfo);
		if(Link_num == Link_maxNum || get_serverInfo){
			return true;
		}
			
		if(!get_serverInfo && Link_num < Link_maxNum){
			Link_num = (Link_num < Link_maxNum) ? (Link_num + 1) : Link_maxNum;
			Message msg = new Message();
			msg.what = GET_SERVERINFO_SDK;
			mHandler.sendMessage(msg);
		}
		return false;
	}

	@Override
	public void onReceive(int msgId,String rspData) {
		OGSdkPub.logInfo(" onReceive payList  msg============================ "+rspData);
		// Both request kinds pass the raw reply to the callback before any parsing, so an SDK
		// reply with a nonzero result still reaches the callback and also triggers a retry in
		// resolveJson.
		server.onIdentifyResult(rspData);
		if(msgId == GET_SERVERINFO_SDK){
			resolveJson(rspData);
		}
	}

	@Override
	public void onError(int msgId,int code) {
		OGSdkPub.logInfo(" onError ====== id =   "+msgId );
		// An SDK request reports the error once its retries are spent.
		if(msgId == GET_SERVERINFO || (msgId == GET_SERVERINFO_SDK && isTryLink())){
			Message msg = new Message();
			msg.what = GET_SERVERINFO_ERR;
			msg.getData().putInt("resultcode", GET_SERVERINFO_HTTP_ERR);
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void onTimeOut(int msgId) {
		OGSdkPub.logInfo("payDetailList ontimeOut ==================================== saveTimeOut_server =  "+saveTimeOut_server
				+"OGSdkConstant.SERVER_URL = "+SdkConfig.SERVER_BACK_URL+" = length = "+SdkConfig.SERVER_BACK_URL.length());
		
		// If the attempt used the primary URL and a back URL is configured, the timeout is not
		// reported; ServerInfoUiRunnable is run on the UI thread with this object instead.
		if(saveTimeOut_server && SdkConfig.SERVER_BACK_URL.length() > 0){
			OGSdkThran.mApp.runOnUiThread(new ServerInfoUiRunnable(this));
		}else{
			if(msgId == GET_SERVERINFO || (msgId == GET_SERVERINFO_SDK && isTryLink())){
				Message msg = new Message();
				msg.what = GET_SERVERINFO_ERR;
				msg.getData().putInt("resultcode", GET_SERVERINFO_HTTP_TIMEOUT);
				mHandler.sendMessage(msg);
			}
		}
	}
	
	public final void combinationSmSUrl(String url,int msgId) {
		// Records which server this attempt targets, which onTimeOut consults later.
		if(SdkConfig.SERVER_BACK_URL.equals(url)){
			saveTimeOut_server = false;
		}else{
			saveTimeOut_server = true;
		}
		List contentValue = new ArrayList();
		try {
			contentValue.add(OGSdkPub.getMd5((m_appId+OGSdkPub.appKey).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			contentValue.clear();
			Message msg = new Message();
			msg.what = GET_SERVERINFO_ERR;
			msg.getData().putInt("resultcode", GET_SERVERINFO_MD5_ERR);
			mHandler.sendMessage(msg);
			return;
		}
		
		//加入的值
		contentValue.add(m_appId);
		//键值
		if(contentKey == null){
			contentKey = new ArrayList();
			contentKey.add("sign");
			contentKey.add("appId");
		}
		OGSdkPub.logInfo(" url  ==============  "+url +" leght == "+url.length());
		// A URL of five characters or fewer, including an empty one, is reported as URL error
		// 55004 and is not posted.
		if(url.length() > 5){
			HttpRequester httpReq = new HttpRequester(this, msgId);
			httpReq.postData(mActivity, url,null, contentKey, contentValue, 15000, 15*1000);
		}else{
			Message msg = new Message();
			msg.what = GET_SERVERINFO_ERR;
			msg.getData().putInt("resultcode", GET_SERVERINFO_URL_ERR);
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * Builds {"result":code}. If put fails, a JSON error is posted and the object's text is still
	 * returned.
	 */
	private String getjson(int result){
		JSONObject json = new JSONObject();
		try {
			json.put("result", result);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = GET_SERVERINFO_ERR;
			msg.getData().putInt("resultcode", GET_SERVERINFO_JSON_ERR);
			mHandler.sendMessage(msg);
		}
		return json.toString();
	}
	
	/**
	 * Expects {"result":0,"data":[{"propName":..,"propValue":..},..]}. A nonzero result calls
	 * isTryLink, which either retries or stops. A parse error is only printed; it changes neither
	 * counter and causes no retry.
	 */
	private void resolveJson(String rspData) {
		try {
			JSONObject jsonObject = new JSONObject(rspData);
			int data_result = jsonObject.getInt("result");
			if(data_result != 0){
				 isTryLink();
				 return;
			}
			// Marking success and saturating Link_num makes every later isTryLink call return true
			// without retrying, until the next SDK request.
			get_serverInfo = true;
			Link_num = Link_maxNum;
			JSONArray json = jsonObject.getJSONArray("data");
            for (int i = 0; i < json.length(); i++) {                                    
            	// The map entry (and server_back_url's saved preference) must be stored before readUrl,
            	// which reads it back by name.
            	mapUrl.put(json.getJSONObject(i).getString("propName"),json.getJSONObject(i).getString("propValue")); 
            	if(json.getJSONObject(i).getString("propName").equals("server_back_url")){
    				OGSdkPub.saveString( json.getJSONObject(i).getString("propName"),json.getJSONObject(i).getString("propValue")); 
    			}
            	readUrl(json.getJSONObject(i).getString("propName")); 
            }  
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Copies one named entry from mapUrl into its SdkConfig field and ignores unknown names. For
	 * server_back_url the value comes from saved preferences rather than mapUrl, and nothing is
	 * set when prefs is null or lacks the key.
	 */
	public void readUrl(String url_ip){
		OGSdkPub.logInfo(" url_ip  ==============  "+url_ip);
		if(url_ip.equals("login_url")){
			SdkConfig.LOGIN_URL = (String) mapUrl.get("login_url");
		}else if(url_ip.equals("reg_url")){
			SdkConfig.REG_URL = (String) mapUrl.get("reg_url");
		}else if(url_ip.equals("send_url")){
			SdkConfig.SEND_URL = (String) mapUrl.get("send_url");
		}else if(url_ip.equals("bub_url")){
			SdkConfig.BUB_URL = (String) mapUrl.get("bub_url");
		}else if(url_ip.equals("sendBub_url")){
			SdkConfig.SEND_BUB_URL = (String) mapUrl.get("sendBub_url");
		}else if(url_ip.equals("charge_url")){
			SdkConfig.CHARGE_URL = (String) mapUrl.get("charge_url");
		}else if(url_ip.equals("changePassword_url")){
			SdkConfig.CHANGE_PASSWORD_URL = (String) mapUrl.get("changePassword_url");
		}else if(url_ip.equals("payList_url")){
			SdkConfig.payListUrl = (String) mapUrl.get("payList_url");
		}else if(url_ip.equals("server_back_url")){
			if(OGSdkPub.prefs != null && OGSdkPub.prefs.contains("server_back_url")){
				SdkConfig.SERVER_BACK_URL = OGSdkPub.prefs.getString("server_back_url", "");
				OGSDKUserConfig.url_ip = SdkConfig.SERVER_BACK_URL;
			}
		}
	}

}
