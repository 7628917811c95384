/*
 * Connects the unified SDK layer to the OPPO game center SDK for login, account verification and
 * fixed-price payment. init parses a JSON config into the inherited app id, key, secret and flags,
 * then initialises GameCenterSDK. addLoginView starts the OPPO login, and the static accessors at
 * the end let outside code reach the private fetchUserInfo, the verify flag and the current order
 * number. bindLorlarel sends a signed JSON record to loginUrl through OGSdkUCenter. For payment,
 * orderDetails parses the order and posts it to mhandler, whose handleMessage calls
 * callFixedPayment to hand a FixedPayInfo to doFixedKebiPayment.
 */
package com.og.unite.third;

import android.app.Activity;
import android.os.Message;

import com.nearme.gamecenter.open.api.FixedPayInfo;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.OppoGameSettings;
import dravovan.OppoLoginCallback;
import dravovan.OppoPayCallback;
import dravovan.OppoUserInfoCallback;
import dravovan.AppConfig;
import dravovan.SdkEventListener;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * oppo
 */
public class OGSdkOppo extends ThirdPartySdk implements SdkEventListener {

    //============================================================Variable============================================================
    public Activity activity;
    /**
     * Order number from the latest successful orderDetails call; it stays empty until an order has
     * been parsed, and getStatement exposes it.
     */
    private String statement = "";
    /**
     * Static, so every instance shares one callback and the most recent setLoginCallback call wins
     * for all of them.
     */
    private static OGSdkIUCenter loginCallback;
    private String loginUrl;
    private boolean verify;
    /**
     * Names for the two entries of the data list passed to verifyThird2, in the same order: the
     * JSON text first, then its signature.
     */
    private List loginContentKey;
    public static String emptyText = "";
    /**
     * notifyUrl and productDesc are refreshed by each orderDetails call from the nested
     * thirdStatement object.
     */
    String notifyUrl;
    String productDesc;


    //============================================================Method============================================================

    // region ======================================OGSdkOppo-初始化==============================

    /**
     * 构造方法
     */
    public OGSdkOppo() {
    }


    /**
     * 构造方法
     *
     * @param activity
     */
    public OGSdkOppo(Activity activity) {
        super(activity);
        this.activity = activity;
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
     * isVerify
     *
     * @return
     */
    public boolean isVerify() {
        return this.verify;
    }


    /**
     * loginListener
     *
     * @param loginCallback
     */
    @Override
    public void setLoginCallback(OGSdkIUCenter loginCallback) {
        // This assigns the static field through the instance, so it replaces the callback for
        // every OGSdkOppo.
        this.loginCallback = loginCallback;
    }


    /**
     * 说明：显示登录界面
     */
    @Override
    public void addLoginView() {
        super.addLoginView();

        OGSdkPub.logInfo("[OGSdkOppo].addLoginView()...");
        // Login starts only when the config's "login" value was exactly "yes". Otherwise the
        // callback gets 23, as in the other vendor modules.
        if (mLogin) {
            login();
        } else {
            // setLoginCallback must have run before this, or loginCallback is still null here.
            loginCallback.onError(23);
        }
    }


    /**
     * 初始化，传入第三方配置的json
     */
    @Override
    public void init(String jsonStr) {
        super.init(jsonStr);

        OGSdkPub.logInfo("[OGSdkOppo].init(Json)...");
        try {
            // getString and getInt throw when a key is missing, so the first missing key skips
            // every later assignment, while initSdk still runs. compareTo(...) == 0 is an exact,
            // case-sensitive match: "Yes" leaves the flag false.
            JSONObject object = new JSONObject(jsonStr);
            mAppID = object.getString("appid");

            mAppKey = object.getString("appKey");

            mSecretKey = object.getString("appsecret");

            mLogin = object.getString("login").compareTo("yes") == 0;
            mPay = object.getString("pay").compareTo("yes") == 0;
            loginUrl = object.getString("loginUrl");

            verify = object.getString("verify").compareTo("yes") == 0;
            mLoginType = object.getInt("loginType");
        } catch (JSONException e) {
            OGSdkPub.logInfo("[OGSdkBaidu].init.err = " + e.toString());
        }

        // The list is built only on the first init, so a repeated init does not append "login" and
        // "sign" a second time.
        if (loginContentKey == null) {
            loginContentKey = new ArrayList();
            loginContentKey.add("login");
            loginContentKey.add("sign");
        }

        initSdk(mAppKey, mSecretKey);
    }


    public void initSdk(String mAppKey, String mSecretKey) {
        // The settings object receives this instance together with the key and secret parsed by
        // init, so init must have run first.
        OppoGameSettings settings = new OppoGameSettings(this, mAppKey, mSecretKey);

        // These are static fields shared by the whole process; they are set before
        // GameCenterSDK.init is called.
        GameCenterSettings.isDebugModel = false; // 设置为SDK的调试模式（发布时请设置为false）
        GameCenterSettings.isOritationPort = false; // 设置为SDK游戏界面的屏幕方向
        GameCenterSettings.rate = "1000"; // 设置SDK的货币转换费率

        GameCenterSDK.init(settings, activity);
    }

    // endregion ==========================================================================================

    /**
     * 调起oppo登录
     */
    private void login() {
        // The login callback receives this instance, and outside code can call startUserInfoFetch
        // to reach the private fetchUserInfo.
        GameCenterSDK.getInstance().doLogin(new OppoLoginCallback(this), activity);
    }


    /**
     * 获取oppo用户信息
     */
    private void fetchUserInfo() {
        String token = GameCenterSDK.getInstance().doGetAccessToken();
        // The token itself is never written to the log, only "***" or "null".
        OGSdkPub.logInfo("oppo登录界成功的token：" + (token != null ? "***" : "null"));
        GameCenterSDK.getInstance().doGetUserInfo(new OppoUserInfoCallback(this, token), activity);
    }


    public void bindLorlarel() {
        OGSdkPub.logInfo("[OGSdkOppo].bindLorlarel()...");

        //取得userId，userName，token等信息
        List data = new ArrayList();
        OGSdkUser user = OGSdkUser.getInstance();

        // Every value is read from the OGSdkUser and AppConfig singletons, so they must be filled
        // before this runs.
        JSONObject js = new JSONObject();
        try {
            js.put("username", user.getUid());
            js.put("appId", AppConfig.getInstance().getAppId());
            js.put("thirdDigitalName", OGSdkPub.encryptWithKey(user.getThirdDigitalName(), null));
            js.put("thirdKey", user.getThirdkey());
            js.put("secureId", AppConfig.getInstance().getSecureId());
            js.put("channel", AppConfig.getInstance().getChannel());
            js.put("isLianzhongGame", (isVerify()));
            // org.json removes a key when it is put with a null value, so "thirdAppId" is absent
            // from the JSON text.
            js.put("thirdAppId", null);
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

            js.put("mac", OGSdkPub.getUniqueID(11));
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
            // This path returns without calling loginCallback, so no verification request is sent
            // and no error is reported.
            return;
        }

        data.add(js.toString());

        String sign = null;
        try {
            // The signature covers the exact JSON text followed by the sign key, as UTF-8 bytes.
            // On success data is [json, sign], matching loginContentKey. Java guarantees UTF-8
            // support, so the clear-and-continue branch, which would send an empty list, is not
            // expected to run.
            sign = OGSdkPub.createSign((js.toString() + AppConfig.getInstance().getSignKey()).getBytes("UTF-8"));
            data.add(sign);
        } catch (UnsupportedEncodingException e) {
            data.clear();
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());
        }

        OGSdkUCenter.getInstance().verifyThird2(loginCallback, loginUrl, null, loginContentKey, data);
    }


    /**
     * 超时
     */
    @Override
    public void onTimeOut() {
        OGSdkPub.logInfo("[OGSdkOppo].onTimeOut()...");

        if (loginCallback != null) {
            // Error 28 is reported only if a callback has been set.
            loginCallback.onError(28);
        }
    }


    /**
     * 初始化充值内容
     *
     * @param order
     */
    @Override
    public void orderDetails(String order) {
        super.orderDetails(order);

        OGSdkPub.logInfo("[OppoThird][orderDetails] ==order== " + order);
        try {
            // The order must carry "statement", "cost", "coins" and "thirdStatement", and
            // thirdStatement must itself be JSON text holding "notifyURL" and "productDesc". Any
            // missing key goes to the catch below.
            JSONObject jsonObject = new JSONObject(order);
            this.statement = jsonObject.getString("statement");
            int sellPrice = jsonObject.getInt("cost");
            int count = jsonObject.getInt("coins");

            String orderInfo = jsonObject.getString("thirdStatement");

            JSONObject js = new JSONObject(orderInfo);
            notifyUrl = js.getString("notifyURL");
            productDesc = js.getString("productDesc");

            OGSdkPub.logInfo("[OppoThird][orderDetails] ==order== " + order + "---:"+ productDesc);

            // getString throws instead of returning null, so this branch runs whenever parsing
            // succeeds.
            if (statement != null) {
                Message msg = new Message();
                msg.what = OPPO_MSG_PAY;
                // These bundle keys must match the ones read in handleMessage: "thirdStatement",
                // "callbackUrl", "cost" and "productDesc".
                msg.getData().putString("thirdStatement", statement);
                msg.getData().putString("callbackUrl", notifyUrl);
                msg.getData().putInt("cost", sellPrice);
                msg.getData().putString("productDesc", productDesc);
                // Sending the message defers the payment call to handleMessage. The bundle holds
                // copies of the values, so a later orderDetails call does not change the payment
                // already queued.
                mhandler.sendMessage(msg);
            }

        } catch (JSONException e) {
            // A parse failure is reported to the charge control's handler as message 1004 with
            // resultcode 3, and no payment starts.
            Message message = new Message();
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
            e.printStackTrace();
        }
    }


    /**
     * 调用收费代码
     *
     * @param statement 订单号
     * @param sellPrice 金额
     * @param notifyURL
     * @param productDesc
     */
    private void callFixedPayment(String statement, int sellPrice,
                                  String notifyURL, String productDesc) {

        // Statement, price, callback URL and product description all come from the order's message.
        FixedPayInfo pinfo = new FixedPayInfo(statement, notifyURL, sellPrice);

        OGSdkPub.logInfo("[OppoThird]callFixedKebiPayment(String order,int amount,String cUrl)");
        // The description is a fixed literal, and the name is "份" followed by the order's text, so
        // a productDesc of "金币" gives the name "份金币".
        pinfo.setProductDesc("商品描述");
        pinfo.setProductName("份" + productDesc);
        pinfo.setCallbackUrl(notifyURL);
        pinfo.setGoodsCount(1);

        // The pay callback receives this instance to report the payment result.
        GameCenterSDK.getInstance().doFixedKebiPayment(new OppoPayCallback(this), pinfo, activity);
    }


    //============================================================handler====================================================

    protected final static int OPPO_MSG_PAY = 10001;

    @Override
    protected void handleMessage(Message msg) {
        // The base handler runs first for every message, including ones this class ignores.
        super.handleMessage(msg);

        switch (msg.what) {
            case OPPO_MSG_PAY:
                String statement = msg.getData().getString("thirdStatement");
                String callbackUrl = msg.getData().getString("callbackUrl");
                int sellPrice = msg.getData().getInt("cost");
                OGSdkPub.logInfo("[OppoThird]OPPO_MSG_PAY:statement-" + statement + "--callbackUrl:" + callbackUrl + "--cost:" + sellPrice);
                // The four arguments come from the bundle keys written in orderDetails.
                callFixedPayment(statement, sellPrice, callbackUrl, msg.getData().getString("productDesc"));
                break;
            default:
                break;
        }
    }

    //=======================================================accessors============================================================


    public static void startUserInfoFetch(OGSdkOppo sdk) {
        // These static helpers expose private members to code outside the class, such as the login
        // and user-info callbacks.
        sdk.fetchUserInfo();
    }
    public static boolean checkVerifyEnabled(OGSdkOppo sdk) {
        return sdk.verify;
    }
    public static String getStatement(OGSdkOppo sdk) {
        return sdk.statement;
    }
}
