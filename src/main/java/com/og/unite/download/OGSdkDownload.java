/*
 * Asks an update server for the newest version and compares its `verCode` with the installed
 * version code from `AppConfig`. If the server's version is newer, it stores the version and
 * download URL in `UpdateInfo` and shows a dialog that starts the download; otherwise it reports
 * an error code to the listener. `getCurrerntVersion` must run first, because it stores
 * `mCallback`, which every `HttpResponseListener` callback and `updateWnd` use. The single
 * instance is shared through `getInstance`.
 */
package com.og.unite.download;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import dravovan.DownloadStarter;
import dravovan.HttpResponseListener;
import dravovan.HttpRequester;
import dravovan.AppConfig;
import dravovan.UpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkDownload implements HttpResponseListener{
	private static OGSdkDownload mDownload;
	private static final String URL_UPDATE = "http://203.0.113.1:8081/thran_serv_tcp/usermsg";
	/**
	 * Holds the last code set by `onReceive`, starting at -1. `onError` and `onTimeOut` pass their
	 * codes straight to the callback without updating it.
	 */
	public static int mErrCode = -1;
	// 未知错误
	public static final int ERR_CODE_UNKONW = 0;
	// 存储空间不足
	public static final int ERR_CODE_NO_SPACE = 1;
	// APK大小错误
	public static final int ERR_CODE_WRONG_SIZE = 2;
	// 服务不支持
	public static final int ERR_CODE_UNSUPPORT = 3;
	// 服务无响应
	public static final int ERR_CODE_NO_ACK = 4;
	// 当前最新版本，无需更新
	public static final int ERR_CODE_NO = 5;
	public static final int ERR_CODE_FORCE = 6;
	// 请求超时
	public static final int ERR_CODE_TIMEOUT = 7;
	/**
	 * Replaced on each `getCurrerntVersion` call, so only the latest listener receives the result
	 * of a response.
	 */
	public OGSdkIUpdateListener mCallback;
	
	
	/**
	 * Creates the instance on the first call; every later call returns that same object.
	 */
	public static OGSdkDownload getInstance(){
		if(mDownload == null){
			mDownload = new OGSdkDownload();
		}
		return mDownload;
	}
	
	
	//获取服务器最新版本号
    public void getCurrerntVersion(OGSdkIUpdateListener listener, long delay){

    	// A null listener ends the call before any request, so no response arrives with no one to
    	// report to.
    	if(listener == null){
    		return;
    	}
    	mCallback = listener;
    	
    	// When there is no free space, the listener gets code 1 at once and no request is made.
    	if(!AppConfig.getInstance().hasFreeSpace()){
    		listener.onError(ERR_CODE_NO_SPACE);
    	}else{
    		// 查询地址可由 meta-data THRAN_UPDATE_URL 指定，默认 URL_UPDATE
    		String url = OGSdkPub.getMetaData("THRAN_UPDATE_URL");
    		new HttpRequester(this, 0).requestGet(OGSdkThran.mApp, url != null ? url : URL_UPDATE, 4000, 3000);
    	}
    	
    }
    
    /**
     * Reports success to the caller before showing the dialog. The `force` flag is handed to
     * `DownloadStarter` unchanged.
     */
    private void updateWnd(boolean force, String version){
    	
    	mCallback.onSuccess();
        
    	if(version == null || version.length() < 1){
    		version = "有新版本可以更新。";
    	}
    	// 检测手机网络类型
    	if(OGSdkPub.getNetworkType() == 2 || OGSdkPub.getNetworkType() == 3){
    		version += "（您正使用2G/3G网络）";
    	}
    	
    	OGSdkPub.showDialog("版本更新", version, new DownloadStarter(this, force));		
    }


	@Override
	public void onReceive(int flag, String msg) {
		if(msg != null) {
			try {
				JSONObject json = new JSONObject(msg);
				// `verCode`, `updateInfo` and `force` are required, and a missing one throws into
				// the catch below. `downloadUrl` is read with `optString`, so a missing URL
				// becomes an empty string instead of an error.
				int version = json.getInt("verCode");
				String info = json.getString("updateInfo");
				boolean force = json.getBoolean("force");
				// Example: server 12 and installed 11 means an update is offered. Server 11 and
				// installed 11 sets `ERR_CODE_NO` (5).
				if(version > AppConfig.getInstance().getVersionCode()){
					UpdateInfo.getInstance().setUpdate(String.valueOf(version), json.optString("downloadUrl"));
					updateWnd(force, info);
				} else {
					mErrCode = ERR_CODE_NO;
					mCallback.onError(mErrCode);
				}
			} catch (JSONException e) {
				OGSdkPub.printLog("[getCurrerntVersion].err = "+e.toString());
				mErrCode = ERR_CODE_UNKONW;
				mCallback.onError(mErrCode);
			}
		} else {
			mErrCode = ERR_CODE_NO_ACK;
			mCallback.onError(mErrCode);
		}
		
		
		
	}


	@Override
	public void onError(int flag, int errorcode) {
		// Every transport error maps to `ERR_CODE_UNKONW`, whatever `errorcode` is.
		mCallback.onError(ERR_CODE_UNKONW);
	}


	@Override
	public void onTimeOut(int flag) {
		mCallback.onError(ERR_CODE_TIMEOUT);
	}
	

}
