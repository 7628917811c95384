/*
 * Connects the unified SDK layer to the Renren Android connect API for login, then verifies the
 * account with the game server. init parses the config, and loginInit gates every login attempt:
 * it reports error 23 when login is off, otherwise it creates the Renren client once and clears
 * its session. addLoginView() runs the interactive authorize with a RenrenAuthCallback.
 * addLoginView(user) runs the password flow directly and calls bindLorlarel on success.
 * bindLorlarel fills the OGSdkUser singleton from the Renren session and sends a signed JSON
 * record to loginUrl.
 */
package com.og.unite.third;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;
import com.og.unite.main.OGSdkThran;
import com.renren.api.connect.android.PasswordFlowRequestParam;
import com.renren.api.connect.android.Renren;
import com.renren.api.connect.android.exception.RenrenException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.RenrenAuthCallback;
import dravovan.AppConfig;
import dravovan.SdkEventListener;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人
 */
public class OGSdkRenren extends ThirdPartySdk implements SdkEventListener {


    //============================================================Variable============================================================
    private Activity activity;
    /**
     * Static, so all instances share one callback and the latest setLoginCallback wins.
     */
    private static OGSdkIUCenter loginCallback;
    private Renren renren;
    /**
     * True only when the config's "verify" value is exactly "no"; "yes" or any other text leaves
     * it false.
     */
    private boolean skipVerify;
    private String loginUrl;
    /**
     * getInstance fills this once. Later calls ignore their activity argument, so getInstance(a)
     * then getInstance(b) returns the object built with a.
     */
    public static OGSdkRenren instance;
    private List loginContentKey;


    //============================================================Method============================================================

    // region ======================================OGSdkRenren-初始化==============================

    /**
     * 构造方法
     */
    public OGSdkRenren() {
    }


    /**
     * 构造方法
     *
     * @param activity
     */
    public OGSdkRenren(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    /**
     * gettor
     *
     * @return
     */
    public static OGSdkRenren getInstance(Activity activity) {
        if (instance == null) {
            instance = new OGSdkRenren(activity);
        }
        return instance;
    }


    /**
     * 设置当前Activity
     *
     * @param activity
     */
    @Override
    public void setmActivity(Activity activity) {
        super.setmActivity(activity);
        this.activity = activity;
        OGSdkPub.logInfo("setmActivity...");
    }


    /**
     * 初始化，传入第三方配置的json
     */
    @Override
    public void init(String jsonStr) {
        // Unlike the OPPO and vivo modules, this init does not call super.init. A missing key
        // stops parsing at that point and leaves the later fields unchanged.
        OGSdkPub.logInfo("[OGSdkRenren].init(Json)...");
        try {
            JSONObject object = new JSONObject(jsonStr);
            mAppID = object.getString("appid");
            mAppKey = object.getString("appKey");
            mSecretKey = object.getString("secretKey");
            mLogin = object.getString("login").compareTo("yes") == 0;
            mPay = object.getString("pay").compareTo("yes") == 0;
            loginUrl = object.getString("loginUrl");

            /** skipVerify **/
            skipVerify = object.getString("verify").compareTo("no") == 0;
            mLoginType = object.getInt("loginType");
        } catch (JSONException e) {
            OGSdkPub.logInfo("[OGSdkRenren].init.err = " + e.toString());
        }

        // The list is built once, so repeated init calls do not duplicate its two keys.
        if (loginContentKey == null) {
            loginContentKey = new ArrayList();
            loginContentKey.add("login");
            loginContentKey.add("sign");
        }
    }


    /**
     * isSkipVerify
     *
     * @return
     */
    public boolean isSkipVerify() {
        return this.skipVerify;
    }


    /**
     * loginListener
     *
     * @param loginCallback
     */
    @Override
    public void setLoginCallback(OGSdkIUCenter loginCallback) {
        this.loginCallback = loginCallback;
    }


    /**
     * 说明：显示登录界面
     */
    @Override
    public void addLoginView() {
        OGSdkPub.logInfo("[OGSdkRenren].addLoginView()...");
        // The authorize result arrives through RenrenAuthCallback, which receives this instance
        // and can reach bindLorlarel through startBind.
        if (loginInit()) {
            RenrenAuthCallback authListener = new RenrenAuthCallback(this);
            renren.authorize(OGSdkThran.mApp, authListener);
        }
    }


    /**
     * 初始化<br>
     * 说明：三方登录初始化，及判断是否能登陆游戏
     */
    private boolean loginInit() {
        OGSdkPub.logInfo("[OGSdkRenren].loginInit()...");
        boolean loginFag = false;// 能否登陆游戏

        if (mLogin) {
            // 用户允许三方登陆游戏

            if (renren == null) {
                // The client is created on the first permitted login with the keys from init and
                // reused after that, so a later init does not rebuild it.
                renren = new Renren(mAppKey, mSecretKey, mAppID, OGSdkThran.mApp);
            }

            // Logging out before each attempt discards any earlier Renren session, so every login
            // starts a fresh authorization.
            renren.logout(OGSdkThran.mApp);
            loginFag = true;
        } else {
            // A callback must already be set, because this branch calls it without a null check.
            loginCallback.onError(23);
            loginFag = false; // 三方登陆不了游戏
        }

        return loginFag;
    }


    /**
     * 用户名密码方式登录
     *
     * @param user
     */
    @Override
    public void addLoginView(OGSdkUser user) {
        OGSdkPub.logInfo("[OGSdkRenren].addLoginView(用户名密码方式登录)...");

        if (!loginInit()) {
            return;
        }

        // The password flow runs synchronously on the calling thread, with credentials taken from
        // the given OGSdkUser.
        PasswordFlowRequestParam passwordFlowRequestParam =
                new PasswordFlowRequestParam(user.getUsername(),
                        user.getPassword());
        passwordFlowRequestParam.setApiKey(mAppKey);
        passwordFlowRequestParam.setSecretKey(mSecretKey);
        try {
            // bindLorlarel is inside the try, so anything it throws is also reported as 20.
            if (renren.authorize(passwordFlowRequestParam) == null) {
                // A null authorize result is reported as 22, and no server verification follows.
                loginCallback.onError(22);
            } else {
                bindLorlarel();
            }
        } catch (RenrenException e) {
            loginCallback.onError(20);
            OGSdkPub.logInfo("renren.[addLoginView].err=" + e.toString());
        } catch (Throwable e) {
            OGSdkPub.logInfo("renren.[addLoginView].err=" + e.toString());
            loginCallback.onError(20);
        }
    }

    // endregion ===========================================================================================

    /**
     * 绑定联众账号
     */
    private void bindLorlarel() {
        OGSdkPub.logInfo("[OGSdkRenren].bindLorlarel()...");
        // A progress dialog is shown with a 15000 ms limit before the user record is rebuilt.
        OGSdkPub.showMessageDialog("登录中", 15000L, this);

        // init() resets the user singleton, then the uid, session key, check flag and login type
        // come from the current Renren session and config; the JSON below reads these values back.
        OGSdkUser.getInstance().init();

        OGSdkUser.getInstance().setUid(String.valueOf(renren.getCurrentUid()));
        OGSdkUser.getInstance().setThirdDigitalName(renren.getSessionKey());
        OGSdkUser.getInstance().setCheck(!skipVerify);
        OGSdkUser.getInstance().setLoginType(mLoginType);

        List data = new ArrayList();
        OGSdkUser user = OGSdkUser.getInstance();

        JSONObject js = new JSONObject();
        try {
            // Unlike the OPPO module, this record has no "username" key and sends the user's
            // thirdAppId instead of leaving it out.
            js.put("appId", AppConfig.getInstance().getAppId());
            js.put("thirdDigitalName", user.getThirdDigitalName());
            js.put("thirdKey", user.getThirdkey());
            js.put("secureId", AppConfig.getInstance().getSecureId());
            js.put("channel", AppConfig.getInstance().getChannel());
            // The check flag: true for "verify" "yes" (anything but "no"), as in OGSdkOppo and OGSdkVivo.
            js.put("isLianzhongGame", (!isSkipVerify()));
            js.put("thirdAppId", user.getThirdAppId());
            js.put("loginType", mLoginType);
            js.put("serverType", user.getServerType());
            js.put("extendData", user.getExtendData());

            js.put("imei", OGSdkPub.getImei(activity));
            js.put("imsi", OGSdkPub.getImsi(activity));
            js.put("phone", OGSdkPub.getPhoneNumber(activity));
            js.put("smsCenter", "");
            js.put("iccid", OGSdkPub.getIccid(activity));

            js.put("packageId", OGSdkPub.getPackageName(activity));
            js.put("versionName", OGSdkPub.getVersionName(activity));
            js.put("versionCode", OGSdkPub.getVersionCode(activity));

            js.put("mac", OGSdkPub.getUniqueID(12));
            js.put("sessionid", user.getmSessionID());
            js.put("appname", AppConfig.getInstance().getAppName());
            js.put("language", OGSdkPub.getLanguage(activity));
            js.put("phonetype", OGSdkPub.getModel());
            js.put("phonepixel", OGSdkPub.getScreenResolution(activity));
            js.put("phonesystem", OGSdkPub.getOsName());
            js.put("systemversion", OGSdkPub.getOsVersion());
            js.put("phoneuuid", OGSdkPub.getUniqueDeviceId(activity));
        } catch (Exception e) {
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());

            // A JSON build failure is reported as 27 and nothing is sent.
            loginCallback.onError(27);
            return;
        }

        data.add(js.toString());

        String sign = null;
        try {
            // The signature covers the JSON text followed by the sign key; on success data becomes
            // [json, sign], in the order of loginContentKey.
            sign = OGSdkPub.createSign((js.toString() + AppConfig.getInstance().getSignKey())
                    .getBytes("UTF-8"));
            data.add(sign);
        } catch (java.io.UnsupportedEncodingException e) {
            data.clear();
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());
        }

        // verifyThird2 posts to the loginUrl from init and reports the result to the shared static
        // callback.
        OGSdkUCenter.getInstance().verifyThird2(loginCallback, loginUrl, null, loginContentKey, data);
    }


    /**
     * 登陆时取用户信息超时
     */
    @Override
    public void onTimeOut() {
        OGSdkPub.logInfo("[OGSdkRenren].onTimeOut(timer)...");

        if (loginCallback != null) {
            // Error 28 is reported only when a callback has been set.
            loginCallback.onError(28);
        }
    }


    //=======================================================accessors============================================================


    public static Renren getRenren(OGSdkRenren sdk) {
        // These static accessors give code outside the class access to the private renren field
        // and bindLorlarel.
        return sdk.renren;
    }
    public static void startBind(OGSdkRenren sdk) {
        sdk.bindLorlarel();
    }
    public static OGSdkIUCenter getLoginCallback() {
        return loginCallback;
    }
}
