/*
 * Holds the logged-in user's state for the whole process as a singleton created on first use:
 * credentials, third-party identifiers, session id, login results and display data. Callers fill
 * it through setters. Both getInstance overloads return the same object, and the two-argument one
 * also overwrites username and password. init clears identity and result fields but keeps others,
 * such as login type, session id and shop URL. getJson and toString serialize most fields,
 * including password and secret key.
 */
package com.og.unite.data;

import com.og.unite.common.OGSdkPub;
import com.og.unite.shop.OGSDKShopCenter;

import java.util.Arrays;
import java.util.UUID;

import dravovan.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkUser {

    private String mUsername;
    private String mPassword;
    private String mRolename;            
    private String mUID;
    private byte[] mbtCert;
    private int mLoginType;
    private boolean mbCheck;
    private String mSecertKey;
    private String mCert; 
    private String mVerifyCode;                    
    private String loginJson;
    private String mSessionID;
    private int sex;
    private boolean disIsValid;
    private int mResult ;
    private String displayName;
    
    private int mRegType;
    private int mrLimit;
    private String validateMess ;

    private boolean isbind=false;

    /**
     * Starts as an empty string, like msg, so its getter returns "" until something is set.
     */
    private String loginInfoString="";

    private boolean isLoading=false;
    private String phoneNum;
    private String shopUrl;
    private String mThirdDigitalName;
    private String mThirdkey;
    private String mThirdAppId;
    private String msg="";
    private String extendData;
    private int serverType=0;
    public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
 
    public void setResult(int result){
    	mResult = result;
    }
    
    public int getResult(){
    	return mResult;
    }
    
    /**
     * Never returns null: an unset value gives "", while getJson still writes the raw field.
     */
    public String getExtendData(){
    	return extendData==null?"":extendData;
    }
    
    public void setExtendData( String extendData ){
        this.extendData = extendData;
    }
    
    public int getServerType(){
    	return serverType;
    }
    
    public void setServerType(int serverType){
    	this.serverType=serverType;
    }
    
	/**
	 * The first call with no id stores a random UUID, and later calls return that same value until
	 * setmSessionID changes it. Setting null makes the next call generate a fresh id.
	 */
	public String getmSessionID() {
		if(mSessionID ==null){
			getSessionId();
		}
		
		return mSessionID;
	}

	public void setmSessionID(String mSessionID) {
		this.mSessionID = mSessionID;
	}

	/**
	 * Returns nothing despite its name: it replaces the current session id with a new random UUID
	 * string in the 8-4-4-4-12 hex-group form.
	 */
	public void getSessionId(){
    	this.setmSessionID(UUID.randomUUID().toString());
    }    
	
	public String getShopUrl() {
		return shopUrl;
	}

	public void setShopUrl(String shopUrl) {
		this.shopUrl = shopUrl;
	}

    /**
     * Shared object behind both getInstance overloads, created on the first call to either one.
     */
    private static OGSdkUser mUser;
    
    public String getSdkPackageKeys(){
    	return SdkConfig.sdkPackageKeys;
    }
    
    /**
     * Splits the global package-key list on '|' and looks for an exact, case-sensitive match. For
     * example, with keys "a|b", "b" gives true, while "B" and "a|b" give false. payType must not
     * be null, because equals is called on it.
     */
    public boolean supportPayType(String payType){
    	String[] payarray = getSdkPackageKeys().split("\\|");
		for (int i = 0; i < payarray.length; i++) {
			if( payType.equals( payarray[i] ) ){
				return true;
			}
		}
		return false;
    }
    
    /**
     * Overwrites username and password even when the instance already exists, so null arguments
     * clear them.
     */
    public static OGSdkUser getInstance( String username, String password) {
    	if (mUser == null) {
    		mUser = new OGSdkUser();
    	}
    	mUser.mUsername = username;
		mUser.mPassword = password;
    	return mUser;
    }
    
    public static OGSdkUser getInstance() {
    	if (mUser == null) {    		
        	OGSdkPub.logInfo("init ================================  mUser");
        	mUser = new OGSdkUser();
    	}    	
 
    	return mUser;
    }
    
    public void setUsername(String username) {
    	mUsername = username;
    }
    
    public void setPassword(String password) {
    	mPassword = password;
    }
    
    public void setRolename(String rolename) {
    	mRolename = rolename;
    }
    
    public void setUid(String uid) {
    	mUID = uid;
    }

    public void setloginInfo(String loginInfoString) {
    	this.loginInfoString = loginInfoString;
    }
    
    public String getloginInfo() {
    	return loginInfoString;
    }
    
    /**
     * Stores the array reference as given; getCert returns that same array, so later changes by
     * the caller show through.
     */
    public void setCert(byte[] cert) {
    	mbtCert = cert;
    }
    
    public String getUsername() {
    	return mUsername;
    }
    
    public String getPassword() {
    	return mPassword;
    }
    
    public String getRolename() {
    	return mRolename;
    }
    
    public String getUid() {
    	return mUID;
    }
    
    public byte[] getCert() {
    	return mbtCert;
    }
    
    public void setThirdDigitalName(String mThirdDigitalName) {
    	this.mThirdDigitalName = mThirdDigitalName;
    }
    
	public String getThirdDigitalName() {
		return mThirdDigitalName ;
	}
	
    public void setThirdkey(String mThirdkey) {
    	this.mThirdkey = mThirdkey;
    }
    
	public String getThirdkey() {
		return mThirdkey;
	}
	
    public void setThirdAppId (String mThirdAppId) {
    	this.mThirdAppId = mThirdAppId;
    }
    
	public String getThirdAppId() {
		return mThirdAppId;
	}
	
	public void setPhoneNum (String phoneNum) {
    	this.phoneNum = phoneNum;
    }
	
	public String getPhoneNum() {
		return phoneNum;
	}

    public void setLoginType(int loginType) {
    	mLoginType = loginType;
    }
    
    public int getLoginType() {
    	return mLoginType;
    }
    
    public void setCheck(boolean check){
    	mbCheck=check;
    }
    
    public boolean getCheck(){
    	return mbCheck;
    }

    public void setSecertKey(String secertkey){
    	mSecertKey=secertkey;
    }
    
    public String getSecertKey(){
    	return mSecertKey;
    }

    public void setCerts(String cert){
    	mCert=cert;
    }
    
    public String getCerts(){
    	return mCert;
    }
    
    public void setVerifyCode(String verifyCode){
    	mVerifyCode=verifyCode;
    }
    
    public String getVerifyCode(){
    	return mVerifyCode;
    }
	
    public String getLoginJson() {
		return loginJson;
	}

	public void setLoginJson(String loginJson) {
		this.loginJson = loginJson;
	}
	
	public boolean getLoading() {
		return isLoading;
	}
	
	/**
	 * Logs the same line whatever value is passed.
	 */
	public void setLoading( boolean isloading) {
		isLoading=isloading;
		
		OGSdkPub.logInfo("delete  loading =======================================" +" ");
	}
	
	/**
	 * Delegates to the shop center singleton and touches no user state.
	 */
	public void stopRefresh(){
		OGSDKShopCenter.getInstance().stopFresh();
	}
	
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public boolean isDisIsValid() {
		return disIsValid;
	}

	public void setDisIsValid(boolean disIsValid) {
		this.disIsValid = disIsValid;
	}
	
	public int getRegType() {
		return mRegType;
	}

	public void setRegType(int mRegType) {
		this.mRegType = mRegType;
	}

	public int getMrLimit() {
		return mrLimit;
	}

	public void setMrLimit(int mrLimit) {
		this.mrLimit = mrLimit;
	}

	public String getValidateMess() {
		return validateMess;
	}

	public void setValidateMess(String validateMess) {
		this.validateMess = validateMess;
	}

	public boolean isIsbind() {
		return isbind;
	}

	public void setIsbind(boolean isbind) {
		this.isbind = isbind;
	}
	
    public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * Clears identity, third-party and result fields. mLoginType, mSecertKey, mCert, mVerifyCode,
	 * loginJson, mSessionID, shopUrl, phoneNum, sex, isbind and isLoading keep their values.
	 */
	public void init() {
		mUsername = null;
		mPassword = null;
		mRolename = null;
		mUID = null;
		mbtCert = null;
		mThirdDigitalName = null;
		mThirdkey = null;
		mThirdAppId = null;
		mbCheck = false;
		disIsValid = false;
		msg="";
		mResult=0;
	}

	@Override
	public String toString() {
		// Lists every field except loginInfoString, phoneNum and mResult; certificate bytes print
		// through Arrays.toString, for example [1, 2, 3].
		return "OGSdkUser [mUsername=" + mUsername + ", mPassword="
				+ mPassword + ", mRolename=" + mRolename + ", mUID=" + mUID
				+ ", mbtCert=" + Arrays.toString(mbtCert) + ", mLoginType="
				+ mLoginType + ", mbCheck=" + mbCheck + ", mSecertKey="
				+ mSecertKey + ", mCert=" + mCert + ", mVerifyCode="
				+ mVerifyCode + ", loginJson=" + loginJson + ", mSessionID="
				+ mSessionID + ", sex=" + sex + ", disIsValid=" + disIsValid
				+ ", displayName=" + displayName + ", mRegType=" + mRegType
				+ ", mrLimit=" + mrLimit + ", validateMess=" + validateMess
				+ ", isbind=" + isbind  
				+ ", isLoading=" + isLoading + ", shopUrl=" + shopUrl
				+ ", mThirdDigitalName=" + mThirdDigitalName + ", mThirdkey="
				+ mThirdkey + ", mThirdAppId=" + mThirdAppId + ", msg=" + msg
				+ ", extendData=" + extendData + ", serverType=" + serverType
				+ "]";
	}
	
	/**
	 * Serializes a subset of the fields; msg, mResult, loginJson, mSessionID, shopUrl, phoneNum,
	 * isLoading and loginInfoString are left out. org.json's put drops a key whose value is null,
	 * so unset strings are absent. mbtCert is always present, because Arrays.toString(null) gives
	 * the text "null".
	 */
	public String getJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("mUsername", mUsername);
		obj.put("mPassword", mPassword);
		obj.put("mRolename", mRolename);
		obj.put("mUID", mUID);
		obj.put("mbtCert", Arrays.toString(mbtCert));
		obj.put("mLoginType", mLoginType);
		obj.put("mbCheck", mbCheck);
		obj.put("mSecertKey", mSecertKey);
		obj.put("mCert", mCert);
		obj.put("mVerifyCode", mVerifyCode);
		obj.put("mThirdDigitalName", mThirdDigitalName);
		obj.put("mThirdkey", mThirdkey);
		obj.put("mThirdAppId", mThirdAppId); 
		obj.put("extendData", extendData);
		obj.put("serverType", serverType);
		obj.put("sex", sex);
		obj.put("disIsValid", disIsValid);
		obj.put("mRegType", mRegType);
		obj.put("validateMess", validateMess);
		obj.put("isbind", isbind);
		obj.put("mrLimit", mrLimit);
		obj.put("displayName", displayName);
		
		return obj.toString();
	}
    
}
