/*
 * Connects Baidu OAuth login and Baidu PCS cloud storage to this framework. init copies the
 * channel config into inherited fields. addLoginView starts Baidu OAuth with a BaiduOAuthListener
 * bound to this instance. The static entry points startBindLorlarel, startCloudSync and
 * startBackup let code outside the class run server verification, cloud listing and backup upload
 * for a given instance or access token. loginCallback is static, so the last callback set is
 * shared by every instance. Failures reach it as integer codes through onError.
 */
package com.og.unite.third;

import android.app.Activity;
import android.os.Environment;

import com.baidu.oauth.BaiduOAuth;
import com.baidu.pcs.BaiduPCSClient;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.BaiduOAuthListener;
import dravovan.AppConfig;
import dravovan.CloudSyncTask;
import dravovan.UploadCallback;
import dravovan.SdkEventListener;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkBaidu extends ThirdPartySdk implements SdkEventListener{
    
    private Activity                activity;
    /**
     * Static: set by setLoginCallback and read by getLoginCallback, onTimeOut and reportError,
     * whichever instance calls them.
     */
    private static OGSdkIUCenter    loginCallback = null;
    private boolean                 skipVerify;
    private String                  loginUrl;
    private List                    loginContentKey = null;
    
    public OGSdkBaidu(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    
    public OGSdkBaidu() {
    }

    public void setmActivity(Activity activity){
        super.setmActivity(activity);
        this.activity = activity;
        OGSdkPub.logInfo("setmActivity...");
    }
    
    public void init(String json) {
        OGSdkPub.logInfo("[OGSdkBaidu].init(Json)...");
        try {
            // Keys are read in order; the first missing one throws and leaves it and all later
            // fields at their previous values.
            JSONObject cfg = new JSONObject(json);
            mAppID      = cfg.getString("appid");
            mAppKey     = cfg.getString("appKey");
            mSecretKey  = cfg.getString("secretKey");
            // compareTo == 0 is an exact, case-sensitive match, so only "yes" enables login or pay
            // and only "no" sets skipVerify.
            mLogin      = (cfg.getString("login").compareTo("yes") == 0) ? true : false;
            mPay        = (cfg.getString("pay").compareTo("yes") == 0) ? true : false;
            loginUrl    = cfg.getString("loginUrl");
            skipVerify = (cfg.getString("verify").compareTo("no") == 0) ? true : false;
            mLoginType  = cfg.getInt("loginType");        
        } catch (JSONException e) {
            OGSdkPub.logInfo("[OGSdkBaidu].init.err = " + e.toString());
        }
        
        // Key names pair by position with the values bindLorlarel puts in dataList: JSON body
        // first, signature second.
        if(loginContentKey == null){
            loginContentKey = new ArrayList();
            loginContentKey.add("login");
            loginContentKey.add("sign");
        }
    }
    
    
    public boolean isSkipVerify() {
        return skipVerify;
    }


    public void setLoginCallback(OGSdkIUCenter callback){
        loginCallback = callback;
    }
    
    public void addLoginView() {
        OGSdkPub.logInfo("[OGSdkBaidu].addLoginView()...");
        if (mLogin) {
            try {
                BaiduOAuth Oauth = new BaiduOAuth();
                // The listener gets this instance so it can continue the flow through the static
                // start methods; a failure to start reports 20.
                Oauth.startOAuth(activity, mAppKey, new BaiduOAuthListener(this));
            } catch (Exception e) {
                e.printStackTrace();
                loginCallback.onError(20);
            }
        } else {
            loginCallback.onError(23);
        }
    }

    private void bindLorlarel() {
        OGSdkPub.logInfo("[OGSdkBaidu].bindLorlarel()...");
        List<String> dataList = new ArrayList<String>();
        
        OGSdkUser user = OGSdkUser.getInstance();
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("appId", AppConfig.getInstance().getAppId());
            jsonData.put("thirdDigitalName", OGSdkPub.encryptWithKey(user.getThirdDigitalName(),null));
            jsonData.put("thirdKey", user.getThirdkey());
            jsonData.put("secureId", AppConfig.getInstance().getSecureId());
            jsonData.put("channel", AppConfig.getInstance().getChannel());
            // Sent as the inverse of skipVerify, so verify "no" in the config sends false.
            jsonData.put("isLianzhongGame", !this.isSkipVerify());
            jsonData.put("thirdAppId", null);
            jsonData.put("loginType", mLoginType);
            jsonData.put("serverType", user.getServerType());
            jsonData.put("extendData", user.getExtendData());
            jsonData.put("imei", OGSdkPub.getImei(activity));
            jsonData.put("imsi", OGSdkPub.getImsi(activity));
            jsonData.put("phone", OGSdkPub.getPhoneNumber(activity));
            jsonData.put("smsCenter", "");
            jsonData.put("iccid", OGSdkPub.getIccid(activity));
            jsonData.put("packageId", OGSdkPub.getPackageName(activity));
            jsonData.put("versionName", OGSdkPub.getVersionName(activity));
            jsonData.put("versionCode", OGSdkPub.getVersionCode(activity));
            jsonData.put("mac", OGSdkPub.getUniqueID(8));
            jsonData.put("sessionid", user.getmSessionID());
            jsonData.put("appname", AppConfig.getInstance().getAppName());
            jsonData.put("language", OGSdkPub.getLanguage(activity));
            jsonData.put("phonetype", OGSdkPub.getModel());
            jsonData.put("phonepixel", OGSdkPub.getScreenResolution(activity));
            jsonData.put("phonesystem", OGSdkPub.getOsName());
            jsonData.put("systemversion", OGSdkPub.getOsVersion());
            jsonData.put("phoneuuid", OGSdkPub.getUniqueDeviceId(activity));
            
        } catch (Exception e) {
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());
            // A failure building the request reports 27 and stops before any server verification.
            reportError(27); 
            return;
        }
        
        dataList.add(jsonData.toString());
        
        try {
            // Signature is the MD5 of the JSON text with the sign key appended, encoded as UTF-8;
            // the server can recompute it from the same two strings.
            byte[] bytes = (jsonData.toString() + AppConfig.getInstance().getSignKey()).getBytes("UTF-8");
            dataList.add(OGSdkPub.getMd5(bytes));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure empties the list, so verifyThird2 is then called with no body or
            // signature.
            dataList.clear();
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());
        }
        
        OGSdkUCenter.getInstance().verifyThird2(loginCallback, loginUrl, null, loginContentKey, dataList);
    }
    
    private static void syncCloud(final String str) {
        BaiduPCSClient mPcsClient = new BaiduPCSClient();
        mPcsClient.setAccessToken(str);
        // 获取该appid下的文件列表
        mPcsClient.list("/apps/" + AppConfig.getInstance().getAppId(), "name", "asc");
        // The sync work itself runs on a new thread that holds only the access token.
        new Thread(new CloudSyncTask(str)).start();
    }
    
    private static void backupToCloud(final String str) {
        // Without mounted external storage the backup is skipped with no callback or error report.
        if (!OGSdkPub.isSdCardMounted()) {
            return;
        }
        
        String sPath = Environment.getExternalStorageDirectory().toString();
        FileOutputStream localFileOutputStream = null;
        
        // mkdir creates one level only, so download must exist before download/<appId> is made.
        File dlDir = new File(sPath + "/download/");
        if (!dlDir.exists()) {
            dlDir.mkdir();
        }
        
        File gameDir = new File(sPath + "/download/" + AppConfig.getInstance().getAppId());
        if (!gameDir.exists()) {
            gameDir.mkdir();
        }
        
        // An existing baidu.txt is deleted and written again from scratch on every backup.
        File cloudFile = new File(sPath + "/download/" + AppConfig.getInstance().getAppId(), "baidu.txt");
        if (!cloudFile.exists()) {
            gameDir.mkdir();
        } else {
            cloudFile.delete();
        }
        
        try {
            localFileOutputStream = new FileOutputStream(cloudFile);
            // Plaintext is the app id and current millis joined by ";;", e.g. "1001;;" followed by
            // the timestamp; if DESEncrypt returns null the file is left empty.
            String securestr = OGSdkPub.DESEncrypt(AppConfig.getInstance().getAppId() + ";;" + System.currentTimeMillis());
            if (securestr != null) {
                // getBytes() here uses the platform default charset, unlike the UTF-8 used for the
                // login signature.
                localFileOutputStream.write(securestr.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (localFileOutputStream != null) {
                    localFileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            
        // A null token stops after the local file is written, so nothing is uploaded.
        if(null == str || null == cloudFile){
            return;
        }
        
        String mUploadSourcePath = cloudFile.getAbsolutePath();
        BaiduPCSClient mPcsClient = new BaiduPCSClient();
        mPcsClient.setAccessToken(str);
        // Uploaded to the remote path /apps/<appId>/<appId>.dat, with UploadCallback receiving the
        // result.
        mPcsClient.uploadFile(mUploadSourcePath, "/apps/" + AppConfig.getInstance().getAppId() + "/" + AppConfig.getInstance().getAppId() + ".dat", new UploadCallback());
    }

    public void onTimeOut() {
        OGSdkPub.logInfo("[OGSdkBaidu].onTimeOut()...");
        if (loginCallback != null) {
            // Login timeout is reported as code 28; with no callback set it is dropped silently.
            loginCallback.onError(28);
        }
    }
    
    /**
     * Like onTimeOut, drops the code when no callback has been set.
     */
    private void reportError(int code) {
        if (loginCallback != null) {
            loginCallback.onError(code);     
        }
    }

    public static OGSdkIUCenter getLoginCallback() {
        return loginCallback;
    }
    
    public static void startCloudSync(String accessToken){
        syncCloud(accessToken);
    }
    
    /**
     * Static entry into the private bindLorlarel for code that holds an instance, such as the
     * OAuth listener.
     */
    public static void startBindLorlarel(OGSdkBaidu self){
        self.bindLorlarel();
    }
    
    public static void startBackup(String accessToken){
        backupToCloud(accessToken);
    }
}
