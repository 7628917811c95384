/*
 * Singleton user center that starts login and registration through ThirdPartySdk instances from
 * ThirdInstanceFactory, and posts a verification request over HTTP, reporting the outcome to an
 * OGSdkIUCenter callback. Each entry point returns quietly when the callback is null, stores the
 * callback in one shared field, sets a login or registration type on the OGSdkUser singleton, then
 * calls addLoginView or reg, or reports a numeric error code. verifyThird2 pairs with the listener
 * methods below through the static callbackPending flag: the request sets it, and the first
 * handler to see it set clears it and delivers a single result.
 */
package com.og.unite.login;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.main.OGSdkThran;
import com.og.unite.third.OGSdkLianZhong;
import com.og.unite.userSetting.OGSdkUserSettingCenter;

import java.util.List;

import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.LoginStartCallback;
import dravovan.PhoneBindViewLauncher;
import dravovan.AppConfig;
import dravovan.SdkEventListener;
import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User Center模块，主要提供相关API的接口。
 *
 */
public class OGSdkUCenter implements SdkEventListener, HttpResponseListener {
	private static OGSdkUCenter instance = null;
	public static boolean busy = false;
	/**
	 * Set while a verifyThird2 request awaits its answer; every handler clears it before calling
	 * back, so later results for the same request are dropped.
	 */
	public static boolean callbackPending;
	/**
	 * Holds whichever callback was passed most recently to any entry point; each call overwrites
	 * it.
	 */
	private OGSdkIUCenter callBack;
	
	/**
	 * Created on the first call and reused after that.
	 */
	public static OGSdkUCenter getInstance(){
		if(instance==null){
			instance = new OGSdkUCenter();
		}
		return instance;
	}

	/**
	 * Maps loginType onto the user singleton: 0 stays 0, 3 stays 3, 4 becomes 0 when the username
	 * is null and 1 otherwise, and any other value becomes 1. For -1 the type is restored from the
	 * last login type.
	 */
	public void loginPlatform(OGSdkUser user, int loginType, OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].loginPlatform...");
		if(callBack==null){
			OGSdkPub.logInfo("[loginPlatform].err = (callBack == null)");
			return;
		}
		OGSdkPub.logInfo("login ==============username =  "+(user==null?null:user.getUsername()));

		if(user!=null){
			this.callBack = callBack;
			if(loginType==0){
				OGSdkUser.getInstance().setLoginType(0);
			}else if(loginType==-1){
				try {
					// A last type of 3 or 1 reads the stored phone or site login JSON and
					// re-encrypts its userName and password. A last type of 0 clears them, and any
					// other last type leaves the login type unchanged.
					if(OGSdkPub.getLastLoginType()==3){
						JSONObject json = new JSONObject(OGSdkPub.getPhoneLoginJson());
						OGSdkUser.getInstance().setUsername(OGSdkPub.DESEncrypt(json.getString("userName")));
						OGSdkUser.getInstance().setPassword(OGSdkPub.DESEncrypt(json.getString("password")));
						OGSdkUser.getInstance().setLoginType(OGSdkPub.getLastLoginType());
					}else if(OGSdkPub.getLastLoginType()==1){
						JSONObject json = new JSONObject(OGSdkPub.getOgLoginJson());
						OGSdkUser.getInstance().setUsername(OGSdkPub.DESEncrypt(json.getString("userName")));
						OGSdkUser.getInstance().setPassword(OGSdkPub.DESEncrypt(json.getString("password")));
						OGSdkUser.getInstance().setLoginType(OGSdkPub.getLastLoginType());
					}else if(OGSdkPub.getLastLoginType()==0){
						OGSdkUser.getInstance().setUsername("");
						OGSdkUser.getInstance().setPassword("");
						OGSdkUser.getInstance().setLoginType(OGSdkPub.getLastLoginType());
					}
				} catch (Exception e) {
					// Any parse failure or missing key falls back to empty credentials with login
					// type 0.
					OGSdkUser.getInstance().setUsername("");
					OGSdkUser.getInstance().setPassword("");
					OGSdkUser.getInstance().setLoginType(0);
				}
			}else if(loginType==3){
				OGSdkUser.getInstance().setLoginType(3);

			}else if(loginType==4){
				if(user.getUsername()==null){
					OGSdkUser.getInstance().setLoginType(0);

				}else{
					OGSdkUser.getInstance().setLoginType(1);
				}
			}else{
				OGSdkUser.getInstance().setLoginType(1);

			}
			OGSdkPub.logWarn("jds", OGSdkUCenter.class, "OGSdkUser.loginType =  "+OGSdkUser.getInstance().getLoginType());
			ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
			// A missing third-party instance reports 23; a null user reports 24 below.
			if(sdk==null){
				callBack.onError(23);
			}else{
				sdk.setLoginCallback(this.callBack);
				sdk.addLoginView();
			}
		}else{
			callBack.onError(24);
		}
	}
	
	/**
	 * Unlike the other overload, loginType 2 maps to 3 and a loginType of 3 maps to 1; isLoading
	 * is stored on the user singleton first.
	 */
	public void loginPlatform(OGSdkUser user, int loginType, boolean isLoading,OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].loginPlatform...");
		OGSdkPub.logInfo("login ==============username =  "+(user==null?null:user.getUsername()));
		if(callBack==null){
			OGSdkPub.logInfo("[loginPlatform].err = (callBack == null)");
			return;
		}
		
		if(user!=null){
			this.callBack = callBack;
			OGSdkUser.getInstance().setLoading(isLoading);
			if(loginType==0){
				OGSdkUser.getInstance().setLoginType(0);
			}else if(loginType==2){
				OGSdkUser.getInstance().setLoginType(3);
			}else{
				OGSdkUser.getInstance().setLoginType(1);
			}
			ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
			if(sdk==null){
				callBack.onError(23);
			}else{
				sdk.setLoginCallback(this.callBack);
				sdk.addLoginView();
			}
		}else{
			callBack.onError(24);
		}
	}
	
	/**
	 * 显示第三方登录页面
	 * @param type
	 * @param callBack
	 */
	public void login(Activity activity,String type,OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].login...");
		if(callBack==null){
			OGSdkPub.logInfo("[login].err = (callBack == null)");
			return;
		}
		if(type!=null){
			this.callBack = callBack;
			// Uses the given activity both to create the instance and as its context and activity;
			// a null type or a missing instance reports 23.
			ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(activity, type);
			if(sdk==null){
				callBack.onError(23);
			}else{
				sdk.setContext(activity);
				sdk.setmActivity(activity);
				sdk.setLoginCallback(this.callBack);
				sdk.addLoginView();
			}
		}else{
			callBack.onError(23);
		}
	}
	
	public void loginNoUI(String type,OGSdkUser user,OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].loginNoUI...");
		if(callBack==null){
			OGSdkPub.logInfo("[loginNoUI].err = (callBack == null)");
			return;
		}
		if(type!=null){
			this.callBack = callBack;
			ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, type);
			if(sdk==null){
				callBack.onError(23);
			}else{
				sdk.setLoginCallback(this.callBack);
				// The user object goes straight to addLoginView instead of through the singleton's
				// login type.
				sdk.addLoginView(user);
			}
		}else{
			callBack.onError(23);
		}
	}
	
	public void regPlatform(OGSdkUser user,OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].regPlatform...");
		if(callBack==null){
			OGSdkPub.logInfo("[regPlatform].err = (callBack == null)");
			return;
		}
		this.callBack = callBack;
		// Registration type 1. A missing instance, or reg returning 0, reports 33.
		OGSdkUser.getInstance().setRegType(1);
		ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
		if(sdk==null){
			callBack.onError(33);
		}else{
			sdk.setLoginCallback(this.callBack);
			OGSdkPub.logInfo("reg   url ===================================" + OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl);
			if(sdk.reg(OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl)==0){
				callBack.onError(33);
			}
		}
	}
	
	public void regOneKey(OGSdkIUCenter callBack){
		if(callBack==null){
			OGSdkPub.logInfo("[regOneKey].err = (callBack == null)");
			return;
		}
		
		this.callBack = callBack;
		// Registration type 3, with the same 33 error paths as regPlatform.
		OGSdkUser.getInstance().setRegType(3);
		ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
		if(sdk==null){
			callBack.onError(33);
		}else{
			sdk.setLoginCallback(this.callBack);
			if(sdk.reg(OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl)==0){
				callBack.onError(33);
			}
		}
	}
	
	public void regByPhone(String phoneNum,String code,OGSdkIUCenter callBack){
		if(callBack==null){
			OGSdkPub.logInfo("[regDownPlatform].err = (callBack == null)");
			return;
		}
		
		this.callBack = callBack;
		// Registration type 4; the code and phone number are stored on the singleton before reg is
		// called.
		OGSdkUser.getInstance().setRegType(4);
		OGSdkUser.getInstance().setValidateMess(code);
		OGSdkUser.getInstance().setPhoneNum(phoneNum);
		ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
		if(sdk==null){
			callBack.onError(33);
		}else{
			sdk.setLoginCallback(this.callBack);
			if(sdk.reg(OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl)==0){
				callBack.onError(33);
			}
		}
	}
	
	public void regPlatform(OGSdkUser user,boolean isLoading,OGSdkIUCenter callBack){
		OGSdkPub.logInfo("[OGSdkUCenter].regPlatform...");
		if(callBack==null){
			OGSdkPub.logInfo("[regPlatform].err = (callBack == null)");
			return;
		}
		this.callBack = callBack;
		// Same as the two-argument regPlatform, but it also stores isLoading on the user
		// singleton.
		OGSdkUser.getInstance().setLoading(isLoading);
		OGSdkUser.getInstance().setRegType(1);
		ThirdPartySdk sdk = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "thran");
		if(sdk==null){
			callBack.onError(33);
		}else{
			sdk.setLoginCallback(this.callBack);
			OGSdkPub.logInfo("reg   url ===================================" + OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl);
			if(sdk.reg(OGSdkLianZhong.getInstance(OGSdkThran.mApp).regUrl)==0){
				callBack.onError(33);
			}
		}
	}

	public void verifyThird2(OGSdkIUCenter callBack, String url, List nameList, List valueList, List reqTypeList){
		OGSdkPub.logInfo("[OGSdkUCenter].verifyThird()...");
		// Shows a 15-second dialog with this instance as its listener before anything else runs.
		OGSdkPub.showMessageDialog("登录中...", 15000L, this);
		// A second call while a request is pending clears the flag and reports 29 instead of
		// posting, so the earlier request's answer is then dropped.
		if(callbackPending){
			callbackPending = false;
			callBack.onError(29);
			return;
		}
		callbackPending = true;
		this.callBack = callBack;
		// Request id 2 matches the case 2 branches in onReceive, onError and onTimeOut.
		HttpRequester requester = new HttpRequester(this, 2);
		requester.postData(OGSdkThran.mApp, url, nameList, valueList, reqTypeList, 15000, 15000);
	}

	public void showH5LogInView(Activity activity){
		// While the finished flag is set, only a toast is shown; otherwise the flag is set before
		// the async getPhoneReg call.
		if(LoginActivity.isLoginFinished()==true){
			OGSdkPub.showToast(activity, "正在加载...");
		}else{
			LoginActivity.setLoginFinished(true);
			OGSdkPub.showLoading(OGSdkThran.mApp, "切换账号中...");
			OGSdkUserSettingCenter.getInstance().getPhoneReg(AppConfig.getInstance().getAppId(), new LoginStartCallback(this,activity));
		}
	}

	public void showPhoneBindView(Activity activity){
		// Launches the phone-binding view on the app activity's UI thread.
		OGSdkThran.mApp.runOnUiThread(new PhoneBindViewLauncher(this,activity));
	}



	@Override
	public void onReceive(int id, String sRet) {
		OGSdkPub.logInfo("[OGSdkUCenter].onReceive()..............................id="+id+"/sRet="+sRet+"/"+callbackPending);

		// Only id 2 is handled; other ids are ignored.
		switch(id){
			case 2:{
				if(sRet!=null){
					OGSdkPub.dismissDialog();
					try {
						JSONObject jsonObject = new JSONObject(sRet);
						// roleName, sex, userName and disIsValid are all read before result. A
						// reply missing any of them reports 1004, even when its result is
						// non-zero.
						String rolename = jsonObject.getString("roleName");

						OGSdkPub.logInfo("[OGSdkUCenter].onReceive()...rolename" + rolename);
						int sex = jsonObject.getInt("sex");
						String userName=jsonObject.getString("userName");
						boolean disIsValid = jsonObject.getBoolean("disIsValid");
						OGSdkPub.logInfo("[OGSdkUCenter].onReceive()...sex" + sex);
						OGSdkPub.logInfo("[OGSdkUCenter].onReceive()...disIsValid" + disIsValid);

						int result = jsonObject.getInt("result");
						OGSdkPub.logInfo("[OGSdkUCenter].onReceive()...result"+ result);
						if(result==0){
							OGSdkUser user = OGSdkUser.getInstance();
							user.setMsg(sRet);
							user.setRolename(rolename);
							user.setSex(sex);
							user.setDisIsValid(disIsValid);
							user.setUsername(userName);
							OGSdkPub.logInfo("[OGSdkUCenter].onReceive()...user.getCheck()"+user.getCheck());
							// The token goes to the verify code when check is set, and to certs
							// otherwise.
							if(user.getCheck()){
								user.setVerifyCode(jsonObject.getString("token"));
							}else{

								user.setCerts(jsonObject.getString("token"));

							}
							if(callbackPending){
								callbackPending = false;
								callBack.onSuccess(user);
							}
						}else{
							if(callbackPending){
								callbackPending = false;
								// A non-zero result is passed through as the error code.
								callBack.onError(result);
							}
						}
						
					} catch (JSONException e) {
						OGSdkPub.logInfo("[loginPlatform].err = "+e.toString());
						if(callbackPending){
							callbackPending = false;
							callBack.onError(1004);
						}
						break;
					}
				}else{
					if(callbackPending){
						callbackPending = false;
						// A null reply reports 25 and leaves the dialog up.
						callBack.onError(25);
					}
				}
			}
		}
		
	}

	@Override
	public void onError(int id, int errorCode) {
		OGSdkPub.logInfo("[OGSdkUCenter].onError()...id="+id+"/errorCode="+errorCode);
		switch(id){
		case 2:{
			if(callbackPending){
				callbackPending = false;
				// A transport error on the verification request reports 1004.
				callBack.onError(1004);
			}
			break;
		}
		}
	}

	@Override
	public void onTimeOut(int id) {
		OGSdkPub.logInfo("[OGSdkUCenter].onTimeOut()...id="+id);
		switch(id){
		case 2:{
			if(callbackPending){
				callbackPending = false;
				// A request timeout reports 28.
				callBack.onError(28);
			}
			break;
		}
		}
	}

	@Override
	public void onTimeOut() {
		// The no-argument timeout reports 28 as well, and only while a request is pending.
		if(callbackPending){
			callbackPending = false;
			callBack.onError(28);
		}
	}

}
