/*
 * Bridges the H5 login page in a WebView to the SDK. It hands the page device and config data,
 * starts login, registration, password change, SMS code and phone binding through SDK singletons,
 * and reads and writes tables in a local SQLite store. Each asynchronous call shows a loading
 * dialog on the activity, then passes the page's callback id together with this instance into a
 * callback object given to the SDK call. Table methods turn JSON string arrays into String[]
 * through jsonToAstring before calling SqliteUtil, and turn query rows back into a JSON array of
 * arrays.
 */
package com.og.unite.javascirptInterFace;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.og.unite.charge.third.SendSMSThird;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.identify.OGSdkIdentifyCenter;
import com.og.unite.login.OGSdkUCenter;
import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.main.OGSdkThran;
import com.og.unite.password.OGSDKChangePasswordCenter;
import com.og.unite.userSetting.OGSdkUserSettingCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dravovan.AccountCallback;
import dravovan.ChangePasswordCallback;
import dravovan.IdentifyCallback;
import dravovan.LoginRunnable;
import dravovan.PhoneBindCallback;
import dravovan.PhoneLoginCallback;
import dravovan.PhoneRegCallback;
import dravovan.QuickRegCallback;
import dravovan.RegCountDownTimer;
import dravovan.AppConfig;
import dravovan.SqliteUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供给 h5 登录页面调用的 js 接口。
 */
public class JavaScriptInterFace {
	/**
	 * Used for loading dialogs, device queries and finishing the page with a result; callback
	 * objects reach it through the instance passed to them.
	 */
	public LoginActivity mActivity;
	public WebView mWebView;

	
	public JavaScriptInterFace(LoginActivity activity, WebView webview) {
		this.mActivity = activity;
		this.mWebView = webview;
	}

	/**
	 * Returns the registration config as a JSON string; phoneUpOneReg parses this same string for
	 * moWaitTime and moPort.
	 */
	@JavascriptInterface
	public String getH5Reg() {
		AppConfig config = AppConfig.getInstance();
		return config.getH5RegConfig();
	}

	@JavascriptInterface
	public String getDexStr(String dexStr){
		return OGSdkPub.DESEncrypt(dexStr);
	}
	@JavascriptInterface
	public String getMoblieNum() {
		// Keeps only the last 11 characters when the number is longer, so a 14-character string
		// with a 3-character prefix loses the prefix.
		String ret = OGSdkPub.getPhoneNumber(mActivity);
		if (ret.length() > 11) {
			return ret.substring(ret.length() - 11, ret.length());
		} else {
			return ret;
		}

	}
	
	/*
	 * 获取sim卡状况
	 * */
	@JavascriptInterface
	public int getSimInfo(){
		return OGSdkPub.getOperatorType();
	}

	
	
	//获取手机登陆的账号信息
	@JavascriptInterface
	public String getphonelogInfo() {
		String loginInfo = OGSdkPub.getPhoneLoginJson();
		OGSdkPub.logWarn("jds", JavaScriptInterFace.class,
				"getphonelogInfo-->");
		return loginInfo;

	}

	//获取拥在官网注册的账号
	@JavascriptInterface
	public String getoglogInfo() {
		String loginInfo = OGSdkPub.getOgLoginJson();
		OGSdkPub.logWarn("jds", JavaScriptInterFace.class,
				"getoglogInfo-->");
		return loginInfo;

	}

	/*
	 * 一键注册
	 * 
	 * 本机号码不可用时，先发送上行短信并倒计时
	 */
	@JavascriptInterface
	public void phoneUpOneReg(String callback) {
		OGSdkPub.showLoading(mActivity, "注册中，请稍后...");
		// The local number counts as unusable when it is empty, eleven zeros, or not all digits;
		// only then is the registration config read.
		if (getMoblieNum().equalsIgnoreCase("") || getMoblieNum().equalsIgnoreCase("00000000000") || !isMobileNO(getMoblieNum())) {
			try {
				JSONObject jsonMo = new JSONObject(AppConfig.getInstance().getH5RegConfig());
				// getInt throws JSONException when the key is absent, which lands in the catch
				// below.
				int sec = jsonMo.getInt("moWaitTime");
				// A wait time of zero skips the SMS step and registers at once.
				if (sec == 0) {
					phoneUpReg(callback);
				} else {
					// An operator type of 0 also registers directly; any other value takes the SMS
					// path.
					if (OGSdkPub.getOperatorType() != 0) {
						String phonenum = jsonMo.getString("moPort");
						// Converts seconds to milliseconds for the countdown, so a moWaitTime of
						// 30 gives 30000 ms with a tick every second.
						timeCountdown(sec * 1000,callback);

							String context = OGSdkPub.getUniqueDeviceId(mActivity);
							OGSdkPub.logInfo("jdoe [OGSdkUCenter].phonenum"+ phonenum+context );
							SendSMSThird.getInstance().setmActivity(OGSdkThran.mApp);
							// Sends an SMS to the configured port whose body is the device id;
							// SendSMSThird is given the app activity first.
							SendSMSThird.getInstance().dispatchSms(phonenum,context, 0, false);
						
					} else {
						phoneUpReg(callback);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// without a full registration setting it registers at once
				phoneUpReg(callback);
			}
		} else {
			phoneUpReg(callback);

		}

	}
	
	public void timeCountdown(int millis,String callback){
		// The tick interval is fixed at one second; the timer receives this instance and the
		// page's callback id.
		RegCountDownTimer timer = new RegCountDownTimer(this,millis,1000L,callback);
		timer.start();
	}

	@JavascriptInterface
	public void phoneUpReg(String callback) {
		
		
		// regOneKey sets registration type 3, and PhoneRegCallback receives the outcome.
		OGSdkUCenter.getInstance().regOneKey(new PhoneRegCallback(this,callback));
		
	}

	@JavascriptInterface
	public void phoneLogin(String username, String password, int autologin,
			String callback) {
		OGSdkPub.logInfo("wwww phonelogin="+username+"type=="+autologin);
		OGSdkPub.showLoading(mActivity, "登录中...");
		OGSdkUser user = OGSdkUser.getInstance();
		// init resets the shared user singleton before the encrypted credentials are set, so
		// nothing from an earlier login carries over.
		user.init();
		user.setUsername(OGSdkPub.DESEncrypt(username));
		user.setPassword(OGSdkPub.DESEncrypt(password));
		// autologin is passed as the login type; loginPlatform maps 0, -1, 3, 4 and other values
		// to different login types.
		OGSdkUCenter.getInstance().loginPlatform(user, autologin,
				new PhoneLoginCallback(this,callback));

	}

	/**
	 * 登录方法，此方法需要两个参数，1、第三方平台名，2、页面的回调 id
	 * 
	 * @param type
	 * @param callbackId
	 */
	@JavascriptInterface
	public void login(String type, String callbackId) {
		OGSdkPub.logWarn("jds",
				mClass, "login---->login for third" +
						type);
		OGSdkPub.showLoading(mActivity, "登录中...");
		// The third-party login runs on the UI thread through LoginRunnable. mClass is an instance
		// field initialised before the constructor body runs, so it is set by this point.
		mActivity.runOnUiThread(new LoginRunnable(this,type,callbackId));
	}


	@JavascriptInterface
	public void changePassWord(String phoneNum, String passWord,
			String newPassWord, String validateMess, int autoType,
			int changeType, int userType,String callback) {
		OGSdkPub.logInfo("wwww phoneNum="+phoneNum+"validateMess=="+validateMess+"autoType=="+autoType+validateMess+"changeType=="+changeType);
		OGSdkPub.showLoading(mActivity, "修改密码...");
			// The phone number and both passwords are DES-encrypted; the code and the three int
			// flags pass through unchanged.
			OGSDKChangePasswordCenter.getInstance().changePassword(
				mActivity,
				OGSdkPub.DESEncrypt(phoneNum),
				OGSdkPub.DESEncrypt(passWord),
				OGSdkPub.DESEncrypt(newPassWord),
				validateMess, autoType, changeType, userType,
				new ChangePasswordCallback(this,callback));

	}

	@JavascriptInterface
	public void getphoneSms(String phone, int action,String callback,boolean canSend) {
		OGSdkPub.logInfo("wwww phoneNum="+phone);
		OGSdkPub.showLoading(mActivity,"");
		// The third argument is fixed at 0; canSend is handed to IdentifyCallback.
		OGSdkIdentifyCenter.getInstance().getIdentify(phone, action, 0,
					new IdentifyCallback(this,callback,canSend));

	}

	@JavascriptInterface
	public void quickReg(String phoneNum, String validateMess,String callback) {
		OGSdkPub.logInfo("wwww validateMess="+validateMess);
		OGSdkPub.showLoading(mActivity, "注册中，请稍后...");
		// The phone number and code go through as given, unlike phoneLogin, which encrypts its
		// credentials.
		OGSdkUCenter.getInstance().regByPhone(phoneNum, validateMess,
					new QuickRegCallback(this,callback));

	}

	@JavascriptInterface
	public void checkPhoneNunBind(String extra,String callback){
		OGSdkPub.showLoading(mActivity, "正在验证身份...");
				OGSdkUserSettingCenter.getInstance().getAuthUser(extra,new PhoneBindCallback(this,callback));

	}

	@JavascriptInterface
	public void jsLog(String str, String js) {
		OGSdkPub.logWarn(str, mClass, js);
	}
	

	public Class mClass =JavaScriptInterFace.class;

	@JavascriptInterface
	public void saveTabState(int value){
		OGSdkPub.logWarn("jds", mClass,"JS Log----> saveTabState "+value);
		OGSdkPub.saveTabState(value);

	}
	
	@JavascriptInterface
	public int getTabState(){
		OGSdkPub.logWarn("jds", mClass,"JS Log---->getState ");
		return OGSdkPub.getTabState();
	}

	@JavascriptInterface
	public int getSdkVersion() {
		int versionCode = 0;
		try {
			// Removes the dots and parses the rest, so "1.2.3" would give 123; a
			// NumberFormatException leaves the result at 0.
			versionCode = Integer.valueOf("3.0.4.1".replace(".", ""));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return versionCode;

	}

	@JavascriptInterface
	public String getAppInfo() {
		
		// Any exception during put leaves the object partly filled, and that partial JSON is still
		// returned.
		JSONObject json = new JSONObject();
		try {
			json.put("appId", AppConfig.getInstance().getAppId());
			json.put("channel",AppConfig.getInstance().getChannel());
			json.put("versionName", OGSdkPub.getVersionName(mActivity));
			json.put("versionCode", OGSdkPub.getVersionCode(mActivity));
			json.put("appname", AppConfig.getInstance().getAppName());
			} catch (Exception e) {
				
			}
			return json.toString();
	}

	@JavascriptInterface
	public void ogReg(String account, String password, int gender,String callback) {
		OGSdkPub.logInfo("wwww account="+account+"sex=="+gender);
		OGSdkPub.showLoading(mActivity, "注册中，请稍后...");
		OGSdkUser user = OGSdkUser.getInstance();
		user.init();
		// The account and password are stored as given, not DES-encrypted; regPlatform then sets
		// registration type 1.
		user.setUsername(account);
		user.setPassword(password);
		user.setSex(gender);

		OGSdkUCenter.getInstance().regPlatform(user,new AccountCallback(this,callback));
	}

	@JavascriptInterface
	public void closeMe(String jsonResult, int requestCode) {
		mActivity.finishWithResult(jsonResult, requestCode);
	}

	@JavascriptInterface
	public String loadData(String tableName,String jsonNames,String orderBy,String order) {
		
		// orderBy and order are JSON arrays as well; a null or empty result returns null to the
		// page.
		List<String[]> list = SqliteUtil.query(tableName,
				jsonToAstring(jsonNames), jsonToAstring(orderBy),jsonToAstring(order));
		if (list == null || list.size() == 0) {
			return null;
		}
		return listToJson(list);
	}

	/**
	 * @param tableName
	 *            表名
	 * @param jsonNames
	 *            ，字段名key 参数1
	 * @param jsonValues
	 *            字段值 参数2
	 */

	@JavascriptInterface
	public boolean saveData(String tableName, String jsonNames,String jsonValues) {

		// Column names and values are parallel JSON arrays, such as ["id","name"] and ["1","a"].
		return SqliteUtil.save(tableName, jsonToAstring(jsonNames),
				jsonToAstring(jsonValues), true);
	}

	/**
	 * 删除数据
	 * 
	 * @param tableName
	 *            表名 参数1
	 * @param jsId
	 *            键值的名字 参数2
	 * @param id
	 *            值 参数3
	 */
	@JavascriptInterface
	public boolean delData(String tableName,String jsId, String id) {

		return SqliteUtil.delete(tableName, jsonToAstring(jsId),
				jsonToAstring(id));
	}

	/**
	 * 创建表
	 * 
	 * @param tableNames
	 *            表名
	 * @param jsonNames
	 *            key 参数2 ，参数为{"id","name"}
	 */
	@JavascriptInterface
	public boolean createData(String tableNames, String jsonNames) {

		return SqliteUtil.createTable(tableNames, jsonToAstring(jsonNames));
	
	}

	/**
	 * 判断该数据是否存在
	 * 
	 * @param tableName
	 *            表名
	 */
	@JavascriptInterface
	public boolean isHaveData(String tableName,String jsonNames) {

		// True when a query with no ordering finds at least one row for these columns.
		List<String[]> list = SqliteUtil
				.query(tableName, jsonToAstring(jsonNames), null, null);
		if (list == null || list.size() == 0) {
			return false;
		}
		return true;

	}

	/**
	 * 更改某一条数据
	 * 
	 * @param tableName
	 *            表名 参数1
	 * @param whereName
	 *            where后面条件的名字, 参数2 {"beginTime","id","name"}
	 * @param whereValue
	 *            where后面条件的值, 参数3 {"130101","1"}
	 * @param updateName
	 *            将要更改的字段名字 参数4 {"endTime"}
	 * @param updateValue
	 *            将要更改的字段值 参数5 {"130101"}
	 */
	@JavascriptInterface
	public boolean updateData(String tableName,String whereName, String whereValue,String updateName, 
			String updateValue) {

		return SqliteUtil.update(tableName,
				jsonToAstring(whereName), jsonToAstring(whereValue),
				jsonToAstring(updateName), jsonToAstring(updateValue));
	}

	/**
	 * Null or empty input returns null. Malformed JSON returns the empty or partly filled list
	 * built before the failure.
	 */
	private List jsonTolist(String jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		List<String> list = new ArrayList<String>();

		try {
			JSONArray j = new JSONArray(jsonObject);
			for (int i = 0; i < j.length(); i++) {
				list.add(i, j.getString(i));
			}
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Null or empty input returns null, and a parse failure at construction also returns null.
	 * '["id","name"]' becomes a two-element array.
	 */
	private String[] jsonToAstring(String jsonObject) {
		if (jsonObject == null || jsonObject.length() == 0) {
			return null;
		}
		String[] list = null;

		try {
			JSONArray j = new JSONArray(jsonObject);
			list = new String[j.length()];
			for (int i = 0; i < j.length(); i++) {
				list[i] = j.getString(i);
			}
			return list;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * Each row becomes an inner JSON array in order, so rows {"1","a"} and {"2","b"} give
	 * [["1","a"],["2","b"]]; an exception mid-loop returns what was built so far.
	 */
	private String listToJson(List<String[]> selected) {
		if (selected == null || selected.size() == 0) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		try {
			for (int i = 0; i < selected.size(); i++) {
				String[] str = selected.get(i);
				JSONArray json = new JSONArray();
				for (int j = 0; j < str.length; j++) {
					json.put(j, str[j]);
				}
				jsonArray.put(i, json);
			}

		} catch (Exception e) {

		}
		return jsonArray.toString();

	}

	public static boolean isMobileNO(String mobiles) {
		// matches requires the whole string to be digits, so "138abc" fails while an empty string
		// passes.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
