/*
 * Connects the host SDK's login, bind and payment flow to the billing SDK reached through
 * GameInterface. init reads a JSON config into login and pay flags, the verify URL, a skip-verify
 * flag and the login type. orderDetails parses an order, stores its statement and posts message
 * 80001, and handleMessage then starts billing. The billing SDK reports back to onResult, which
 * maps the result code and forwards message 1004, with the stored statement as order id, to the
 * charge control's handler. sendBindRequest builds a signed user and device JSON for the verify
 * URL and is reached through the static startBind.
 */
package com.og.unite.third;

import android.app.Activity;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.AppConfig;
import dravovan.ThirdPartySdk;
import dravovan.YdbaseInitLoginCallback;
import dravovan.YdbaseSimpleLoginCallback;
import dravovan.YdbaseDetailedLoginCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class YdbaseThird extends ThirdPartySdk implements GameInterface.IPayCallback {

	private Activity activity;

	private String loginUrl;

	private boolean skipVerify;

	/**
	 * Static default written as "serverType" in the bind JSON, though the user's own server type
	 * is put under the same key afterwards.
	 */
	private static int serverType = 2;

	/**
	 * Static, so getLoginCallback and sendBindRequest on any instance see the callback most
	 * recently passed to setLoginCallback.
	 */
	private static OGSdkIUCenter loginCallback;

	/**
	 * Key names matched by position to the values in sendBindRequest's _data list: "login" pairs
	 * with the JSON text and "sign" with its MD5.
	 */
	private List loginKeys;

	/**
	 * Statement of the latest order, set by orderDetails and read by onResult; an order arriving
	 * before the previous result replaces the id that result reports.
	 */
	private String statement = "";

	public static String userId;

	/**
	 * Built at construction with this instance and registered with the billing SDK when message
	 * 80000 is handled.
	 */
	GameInterface.ILoginCallback loginListener = new YdbaseInitLoginCallback(this);

	GameInterface.ILoginCallback simpleLoginListener = new YdbaseSimpleLoginCallback(this);

	@Override
	public void setmActivity(Activity act) {
		super.setmActivity(act);

		// Kept for the GameInterface calls, the OGSdkPub device lookups and the charge control
		// lookup.
		activity = act;
		OGSdkPub.logInfo("setmActivity...");

	}

	@Override
	public void setLoginCallback(OGSdkIUCenter callback) {
		loginCallback = callback;
	}

	/**
	 * 读取登录、支付及校验配置
	 * 
	 * @param json
	 *            配置 JSON
	 */
	@Override
	public void init(String json) {

		super.init(json);

		OGSdkPub.logInfo("ydbase..init...Json =" + json);
		try {
			JSONObject obj = new JSONObject(json);

			// Each flag is true only when the value is exactly "yes". A missing key throws, and
			// every field after it keeps its earlier value.
			this.mLogin = obj.getString("login").compareTo("yes") == 0;

			this.mPay = obj.getString("pay").compareTo("yes") == 0;

			loginUrl = obj.getString("loginUrl");

			// True only for exactly "no"; any other value keeps verification on.
			skipVerify = obj.getString("verify").compareTo("no") == 0;

			this.mLoginType = obj.getInt("loginType");
			
		} catch (JSONException e) {
			e.printStackTrace();
			OGSdkPub.logInfo("AliPayThird..init...JSONException ="
					+ e.getMessage());
		}

		// Built once, so repeated init calls add no duplicate keys; it runs even when the JSON
		// failed to parse.
		if (loginKeys == null) {
			loginKeys = new ArrayList();
			loginKeys.add("login");
			loginKeys.add("sign");
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);

		OGSdkPub.logInfo("handleMessage...msg.what == " + msg.what);
		switch (msg.what) {
		// initialize the billing SDK
		case 80000:

			// The app is initialized before the login listener is registered.
			GameInterface.initializeApp(activity);

			GameInterface.setLoginListener(activity, loginListener);

			OGSdkPub.logInfo("YDBASESDK initializeApp");

			break;

		// start billing for the received order
		case 80001:
			
			// Bundle keys must match the ones orderDetails puts in the 80001 message.
			startBilling(msg.getData().getString("PayCode"),msg.getData().getString("Statement"));
			
			OGSdkPub.logInfo("YDBASESDK initializeApp");
			break;
		}
	}

	/**
	 * 添加登陆界面
	 */
	@Override
	public void addLoginView() {

		// Registers a detailed login callback in place of the listener used for message 80000.
		GameInterface.initializeApp(activity);
		GameInterface.setLoginListener(activity, new YdbaseDetailedLoginCallback(this));
	}

	/**
	 * Starts billing with the last three characters of the pay code.
	 * 
	 * @param payCode
	 * @param myCpOrder
	 *            Order number
	 */
	private void startBilling(String payCode, String myCpOrder) {
		// Only the last three characters go to the billing SDK, e.g. "A1B2C3004" gives "004"; a
		// code shorter than three characters throws StringIndexOutOfBoundsException.
		String mPaycode = payCode.substring(payCode.length() - 3,
				payCode.length());

		OGSdkPub.logInfo("YDBASESDK SDK =================  mPaycode == "
				+ mPaycode + " mOrder == " + myCpOrder);

		// This object is passed as the pay callback, so the billing SDK reports its result through
		// onResult.
		GameInterface.doBilling(activity, true, true, mPaycode, myCpOrder, this);
	}

	
	/**
	 * @return true when the "verify" setting is "no"
	 */
	public boolean isSkipVerify() {
		return skipVerify;
	}

	/**
	 * 支付回调函数
	 * 
	 * @param resultCode
	 *            支付结果: 1 成功, 2 失败, 3 取消
	 * @param billingIndex
	 * @param obj
	 */
	public void onResult(int resultCode, String billingIndex, Object obj) {

		OGSdkPub.logInfo("showYDBASESDK onResult == billingIndex="
				+ billingIndex + " resultCode=" + resultCode);

		Message msg = new Message();

		msg.what = 1004;

		// Maps billing results to charge codes: 1 success becomes 0, 2 failure becomes 3 and 3
		// cancel becomes 24. For example, a cancel reported as 3 reaches the charge handler as 24.
		switch (resultCode) {

		case 1:

			msg.getData().putInt("resultcode", 0);

			OGSdkPub.logInfo("ydbase ======================= success ");

			break;

		case 2:

			msg.getData().putInt("resultcode", 3);

			OGSdkPub.logInfo("ydbase ======================= failed ");

			break;

		case 3:

			msg.getData().putInt("resultcode", 24);

			OGSdkPub.logInfo("ydbase ======================= cancelled ");

			break;

		default:

			break;
		}

		// The order id is the stored statement, so it is empty if no order was parsed.
		msg.getData().putString("orderid", this.statement);
		OGSdkChargeControl.getInstance(activity).handler
				.sendMessage(msg);

	}

	@Override
	public void orderDetails(String json) {
		super.orderDetails(json);
		
		OGSdkPub.logInfo("[SendSMSThird]"
				+ "[orderDetails]"
				+ " ==order== "
				+ json);
		
		
		try {
			JSONObject _json = new JSONObject(json);
			
			// The statement is stored before billing is posted so onResult can report it. A
			// missing statement, sendCode or payCode throws and goes to the catch.
			this.statement = _json.getString("statement");			
			final String sendCode = _json.getString("sendCode");
			final String payCode = _json.getString("payCode");
			
			if (this.statement != null) {
				Message msg = new Message();
				msg.what = 80001;
				msg.getData().putString("PayCode", payCode);
				msg.getData().putString("Statement", statement);
				// Billing is not started here; it is posted through the inherited mhandler and
				// runs when handleMessage sees 80001.
				mhandler.sendMessage(msg);
				
				OGSdkPub.logInfo("SendSMSThird.1.mStatement =null ="
						+ (this.statement == null) + "//mSendCode == "
						+ sendCode + "//mPayCode = " + payCode);
			} else {
				OGSdkPub
						.logInfo("SendSMSThird.2.mStatement =null ="
								+ (this.statement == null));
			}
			
		} catch (JSONException e) {
			
			// A malformed order is reported with result code 3, the code onResult uses for
			// failure, and carries no order id.
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler
					.sendMessage(msg);
			
			e.printStackTrace();
			OGSdkPub.logInfo("SendSMSThird..init...JSONException ="
					+ e.getMessage());
			
		}		
		
		
	}

	/**
	 * Any failure while building the JSON reports error 27 to the static login callback and sends
	 * nothing.
	 */
	private void sendBindRequest() {

		OGSdkPub.logInfo("[OGSdkBaidu]" + ".bindLorlarel()...");

		List _data = new ArrayList();

		OGSdkUser _user = OGSdkUser.getInstance();

		JSONObject _json = new JSONObject();

		try {
			_json.put("appId", AppConfig.getInstance().getAppId());

			// Encrypt user name
			_json.put(
					"thirdDigitalName",
					OGSdkPub.encryptWithKey(_user.getThirdDigitalName(),
							null));

			_json.put("thirdKey", _user.getThirdkey());
			_json.put("serverType", serverType);

			_json.put("secureId", AppConfig.getInstance().getSecureId());

			_json.put("channel", AppConfig.getInstance().getChannel());

			// True unless the "verify" setting was "no".
			_json.put("isLianzhongGame", !this.isSkipVerify());

			_json.put("thirdAppId", null);

			_json.put("loginType", this.mLoginType);

			// JSONObject.put replaces the serverType written above, so the request carries the
			// user's value.
			_json.put("serverType", _user.getServerType());

			_json.put("extendData", _user.getExtendData());

			_json.put("imei", OGSdkPub.getImei(activity));
			_json.put("imsi", OGSdkPub.getImsi(activity));
			_json.put("phone", OGSdkPub.getPhoneNumber(activity));
			_json.put("smsCenter", "");
			_json.put("iccid", OGSdkPub.getIccid(activity));
			_json.put("packageId", OGSdkPub.getPackageName(activity));
			_json.put("versionName", OGSdkPub.getVersionName(activity));
			_json.put("versionCode", OGSdkPub.getVersionCode(activity));
			_json.put("mac", OGSdkPub.getUniqueID(13));
			_json.put("sessionid", _user.getmSessionID());
			_json.put("appname", AppConfig.getInstance().getAppName());
			_json.put("language", OGSdkPub.getLanguage(activity));
			_json.put("phonetype", OGSdkPub.getModel());
			_json.put("phonepixel", OGSdkPub.getScreenResolution(activity));
			_json.put("phonesystem", OGSdkPub.getOsName());
			_json.put("systemversion", OGSdkPub.getOsVersion());
			_json.put("phoneuuid", OGSdkPub.getUniqueDeviceId(activity));

		} catch (Exception e) {
			OGSdkPub.logInfo("[checkThird]" + ".createJson.err = "
					+ e.toString());

			loginCallback
					.onError(27);

			return;
		}

		// The JSON text goes first to match the "login" key, and the sign goes second to match
		// "sign".
		_data.add(_json.toString());

		try {
			// The sign is the MD5 of the JSON text followed by the app key, taken as UTF-8 bytes.
			_data.add(OGSdkPub.getMd5((_json + AppConfig.getInstance().getAppKey())
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			_data.clear();
			OGSdkPub.logInfo("[checkThird]" + ".createJson.err = "
					+ e.toString());
		}

		// The verify result goes to the stored login callback.
		OGSdkUCenter.getInstance().verifyThird2(loginCallback,
				this.loginUrl, null, this.loginKeys, _data);

	}

	public static OGSdkIUCenter getLoginCallback() {
		return loginCallback;
	}

	/**
	 * Static accessors so code outside this instance can read the flag and trigger the bind
	 * request.
	 */
	public static boolean isSkipVerify(YdbaseThird ydbaseThird) {
		return ydbaseThird.skipVerify;
	}

	public static void startBind(YdbaseThird ydbaseThird) {
		ydbaseThird.sendBindRequest();
	}


}
