/*
 * Connects Huawei ID login, the Huawei game buoy and the Huawei pay plugin to the shared
 * third-party SDK contract. init reads the login, pay and verify flags, the login URL and the
 * login type from a JSON config, then starts the buoy SDK with this object as its game callback. A
 * charge starts in orderDetails, which parses the order and posts message 90001 to the base
 * handler, so handleMessage runs startPay2 to sign and launch the payment. bindAccount sends a
 * signed JSON of user and device data to the login server and reports through the static login
 * callback.
 */
package com.og.unite.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.OpenHwID;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dravovan.HuaweiCancelClickListener;
import dravovan.HuaweiPayHandler;
import dravovan.HuaweiUpdateClickListener;
import dravovan.HuaweiUserInfoCallback;
import dravovan.AppConfig;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkHuaWei extends ThirdPartySdk implements IGameCallBack {
	private boolean verify; 
	/**
	 * Static, so every instance shares the last callback passed to setLoginCallback; bindAccount
	 * needs it set first, both for its error path and for verification.
	 */
	private static OGSdkIUCenter loginCallback;
	/**
	 * Created once in init with "login" then "sign", the same order as the two values bindAccount
	 * builds: the JSON text, then its digest.
	 */
	private List checkItems;
	private String loginUrl;
	/**登录的服务器*/
	private static int serverType = 2;
	/**
	 * Receives the asynchronous result of each startPay call made in startPay2.
	 */
	private IPayHandler payHandler = new HuaweiPayHandler(this);
	private Activity activity;
	private String accessToken;
	public static IBuoyOpenSDK buoySdk = null;
	/**
	 * Cleared the first time the update dialog is shown, so later update checks skip the dialog
	 * while it stays false.
	 */
	public static boolean showUpdateDialog = true;
	@Override
	public void setmActivity(Activity mActivity) {
		super.setmActivity(mActivity);
		// The local copy is what init, payment and bindAccount use, so this must run before init,
		// which hands it to buoySdk.init.
		this.activity = mActivity;
		OGSdkPub.logInfo("setmActivity...");
	}
	@Override
	public void setLoginCallback(OGSdkIUCenter loginCallback) {
		OGSdkHuaWei.loginCallback = loginCallback;
	}

	@Override
	public void init(String json) {
		super.init(json);
		OGSdkPub.logInfo("ydbase..init...Json ="+json);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Any value but exactly "yes" gives false. A missing key throws, which skips every
			// later step in the try, including the buoy init, but checkItems is still filled.
			if(jsonObject.getString("login").compareTo("yes") == 0){
				mLogin = true;
			}else{
				mLogin = false;
			}
			if(jsonObject.getString("pay").compareTo("yes") == 0){
				mPay = true;
			}else{
				mPay = false;
			}
			loginUrl = jsonObject.getString("loginUrl");
			if(jsonObject.getString("verify").compareTo("yes") == 0){
				verify = true;
			}else{
				verify = false;
			}
			mLoginType = jsonObject.getInt("loginType");
			buoySdk = BuoyOpenSDK.getIntance();
			InitParams initParams = new InitParams("YOUR_HUAWEI_APP_ID","YOUR_HUAWEI_PAY_ID","YOUR_BUOY_RSA_PRIVATE_KEY",this);
			buoySdk.init(activity, initParams);
		} catch (JSONException e) {
			e.printStackTrace();
			OGSdkPub.logInfo("huawei..init...JSONException ="+e.getMessage());
		}
		//需要的验证字段
		if(checkItems == null){
			checkItems = new ArrayList();
			checkItems.add("login");
			checkItems.add("sign");							
		}
	}

	@Override
	public void addLoginView() {
		Bundle params = new Bundle();
		// HuaweiUserInfoCallback gets this instance so the login result can reach its state, such
		// as the access token, through the static accessors below.
		OpenHwID.setLoginProxy(activity, "YOUR_HUAWEI_APP_ID", new HuaweiUserInfoCallback(this),params);
		OpenHwID.login(new Bundle());
	}


	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		OGSdkPub.logInfo("handleMessage...msg.what == "+msg.what);
		switch(msg.what){
		// Posted only by orderDetails, so the payment starts from the handler's thread; other
		// codes get only the base handling.
		case 90001:
			startPay2(msg.getData().getString("amount"),msg.getData().getString("productDesc"),msg.getData().getString("userName"),msg.getData().getString("productName"),msg.getData().getString("requestId"));
			break;
		}

	}
	
	/**
	 * 获取计费参数后执行计费
	 * 
	 * @param amount 付款金额 
	 * @param userName 用户ID 
	 * @param requestId 商户订单号
	 * @param productDesc 商品描述
	 * @param productName 商品名称 
	 */
	private void startPay2(String amount, String productDesc,
			String userName, String productName, String requestId) {
		// 生成支付请求参数
		Map<String, Object> authInfo = new HashMap<String, Object>();
		authInfo.put("userID", "YOUR_HUAWEI_PAY_ID");
		authInfo.put("applicationID", "YOUR_HUAWEI_APP_ID");
		authInfo.put("amount", amount);
		authInfo.put("productName", productName);
		authInfo.put("productDesc", productDesc);
		authInfo.put("requestId", requestId);
		// The signature covers only the six authInfo fields; userName, notifyUrl and the display
		// options in param are sent unsigned.
		String noSign = HuaweiPayUtil.getSignData(authInfo);
		DebugConfig.d("startPay", "签名参数noSign：" + noSign);
		String sign = Rsa.sign(noSign,"YOUR_PAY_RSA_PRIVATE_KEY");
		DebugConfig.d("startPay", "签名： " + sign);
		// Carries the same six signed values as authInfo, plus the signature and the plugin's
		// display options.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("amount", amount);
		param.put("productName", productName);
		param.put("requestId", requestId);
		param.put("productDesc", productDesc);
		param.put("userName", userName);
		param.put("applicationID", "YOUR_HUAWEI_APP_ID");
		param.put("userID", "YOUR_HUAWEI_PAY_ID");
		param.put("sign", sign);
		param.put("notifyUrl", null);
		param.put("serviceCatalog", "X6");
		param.put("showLog", true);
		param.put("screentOrient",1);
		DebugConfig.d("startPay", "支付请求参数 : " + param.toString());
		IHuaweiPay huaweiPay = new MobileSecurePayHelper();
		huaweiPay.startPay(this.activity, param, payHandler);

	}
	@Override
	public void orderDetails(String order) {
		super.orderDetails(order);
		OGSdkPub.logInfo("[OGSdkHuaWei][orderDetails] ==order== "+order); 
		try {
			// thirdStatement holds a JSON string, so it is parsed a second time. For example,
			// {"thirdStatement":"{\"amount\":\"1.00\",...}"} yields amount "1.00". All five keys
			// must be present.
			JSONObject jOrder = new JSONObject(order);
			String statement = jOrder.getString("thirdStatement");
			JSONObject jStatement = new JSONObject(statement);
			String amount = jStatement.getString("amount");
			String productDesc = jStatement.getString("productDesc");
			String userName = jStatement.getString("userName");
			String productName = jStatement.getString("productName");
			String requestId = jStatement.getString("requestId");
			Message msg = new Message();
			msg.what = 90001;
			msg.getData().putString("amount", amount);
			msg.getData().putString("productDesc", productDesc);
			msg.getData().putString("userName", userName);
			msg.getData().putString("productName", productName);
			msg.getData().putString("requestId", requestId);
			mhandler.sendMessage(msg);
		} catch (JSONException e) {
			// Any parse failure or missing key reports code 1004 with resultcode 3 to the charge
			// control handler instead, and no payment starts.
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			e.printStackTrace();
			OGSdkPub.logInfo("OGSdkHuaWei..init...JSONException ="+e.getMessage());
		}


		return;
	}

	public boolean isVerify(){
		return verify;
	}

	public void bindAccount() {
		OGSdkPub.logInfo("[OGSdkBaidu].bindLorlarel()...");
		// Filled with the JSON text, then the digest of that text joined with the sign key as
		// UTF-8 bytes, to match the order of checkItems.
		List objItems = new ArrayList();
		JSONObject json = null;
		OGSdkUser userInfo = OGSdkUser.getInstance();
		json = new JSONObject();
		try {
			// 定义游戏参数
			json.put("appId",AppConfig.getInstance().getAppId());
			// The third-party name is encrypted with a null key before sending; the third-party
			// key goes in as stored.
			json.put("thirdDigitalName",OGSdkPub.encryptWithKey(userInfo.getThirdDigitalName(),null));
			json.put("thirdKey",userInfo.getThirdkey());
			json.put("serverType",serverType);
			json.put("secureId",AppConfig.getInstance().getSecureId());
			json.put("channel",AppConfig.getInstance().getChannel());
			json.put("isLianzhongGame",isVerify());
			json.put("thirdAppId",null);
			json.put("loginType",mLoginType);
			json.put("serverType",userInfo.getServerType());
			json.put("extendData",userInfo.getExtendData());
			json.put("imei", OGSdkPub.getImei(activity));
			json.put("imsi", OGSdkPub.getImsi(activity));
			json.put("phone", OGSdkPub.getPhoneNumber(activity));
			json.put("smsCenter", "");
			json.put("iccid", OGSdkPub.getIccid(activity));
			json.put("packageId",OGSdkPub.getPackageName(activity));
			json.put("versionName",OGSdkPub.getVersionName(activity));
			json.put("versionCode", OGSdkPub.getVersionCode(activity));
			json.put("mac", OGSdkPub.getUniqueID(13));
			json.put("sessionid",userInfo.getmSessionID());
			json.put("appname",AppConfig.getInstance().getAppName());
			json.put("language",OGSdkPub.getLanguage(activity));
			json.put("phonetype",OGSdkPub.getModel());
			json.put("phonepixel",OGSdkPub.getScreenResolution(activity));
			json.put("phonesystem",OGSdkPub.getOsName());
			json.put("systemversion",OGSdkPub.getOsVersion());
			json.put("phoneuuid",OGSdkPub.getUniqueDeviceId(activity));
		} catch (Exception e) {
			OGSdkPub.logInfo("[checkThird].createJson.err = "+e.toString());
			loginCallback.onError(27);
			return;						
		}

		objItems.add(json.toString());

		try {
			objItems.add(OGSdkPub.digest((json.toString()+AppConfig.getInstance().getSignKey()).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the list is emptied and verifyThird2 is still called, with no
			// values.
			objItems.clear();
			OGSdkPub.logInfo("[checkThird].createJson.err = "+e.toString());		
		}
		OGSdkUCenter.getInstance().verifyThird2(loginCallback,loginUrl,null,checkItems,objItems);		
	}

	/**
	 * The buoy lifecycle callbacks below are left empty; only onUpdateCheckFinished acts.
	 */
	public void onDestoryed() {
	}

	public void onHidenFailed(int retCode) {
	}

	public void onHidenSuccessed() {
	}

	public void onInitFailed(int retCode) {
	}

	public void onInitStarted() {
	}

	public void onInitSuccessed() {
	}

	public void onShowFailed(int retCode) {
	}

	public void onShowSuccssed() {
	}

	public void onUpdateCheckFinished(UpdateInfo updateInfo) {
		// No dialog is shown for missing update info or an empty feature text.
		if(updateInfo == null || updateInfo.getNewFeatures() == null || "".equals(updateInfo.getNewFeatures())){
			return;
		}
		// Also skipped if the activity is gone or finishing, or a dialog was already shown.
		if(activity == null || activity.isFinishing() || !showUpdateDialog){
			return;
		}
		// Cleared before the dialog is built, so a second update callback cannot open another one.
		showUpdateDialog = false;
		AlertDialog.Builder updateDialog = new AlertDialog.Builder(activity);
		updateDialog.setTitle("更新提示").setMessage(updateInfo.getNewFeatures())
		.setPositiveButton("更新", new HuaweiUpdateClickListener(this))
		.setNegativeButton("取消", new HuaweiCancelClickListener(this))
		.create();
		updateDialog.show();
	}

	public void onUpdateError(int retCode) {
	}

	public void onValidFail() {
	}
	/**
	 * These static accessors let the separate listener and callback classes read and write this
	 * instance's private state.
	 */
	public static void setAccessToken(OGSdkHuaWei huawei, String accessToken) {
		huawei.accessToken = accessToken;
	}
	public static boolean isVerifyOf(OGSdkHuaWei huawei) {
		return huawei.verify;
	}
	public static String getAccessToken(OGSdkHuaWei huawei) {
		return huawei.accessToken;
	}
	public static Activity getActivity(OGSdkHuaWei huawei) {
		return huawei.activity;
	}


}
