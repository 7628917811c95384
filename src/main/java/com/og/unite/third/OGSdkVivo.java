/*
 * Connects the unified SDK layer to the vivo account and payment components. init reads only the
 * login, pay, login URL, verify and login type values from the config. addLoginView registers a
 * VivoAccountListener with VivoAccountManager and opens the vivo LoginActivity, and the public
 * bindLorlarel sends a signed JSON record to the login URL through OGSdkUCenter. For payment,
 * orderDetails turns the order's nested thirdStatement into a Bundle and starts
 * DelegatePayActivity, and onActivityResult turns the returned pay_info into a message for
 * OGSdkChargeControl's handler. One shared instance comes from getInstance, and setmActivity must
 * supply myActivity before login or payment.
 */
package com.og.unite.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.activity.DelegatePayActivity;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;
import com.vivo.account.base.accounts.VivoAccountManager;
import com.vivo.account.base.activity.LoginActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.AppConfig;
import dravovan.ThirdPartySdk;
import dravovan.VivoAccountListener;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdkVivo extends ThirdPartySdk {


    //============================================================Variable============================================================
    
    private String mLoginUrl;
    /**
     * Static, so the latest setLoginCallback replaces the callback for every instance.
     */
    private static OGSdkIUCenter mCallBack;
    /**
     * True only when "verify" is exactly "yes"; it is sent as isLianzhongGame in bindLorlarel.
     */
    private boolean mLianZhongGame;
    private List mLoginContentKey;
    private static final int FLAG_LOGIN = 1;
    /**
     * Sent as the "request_code" extra with each payment; onActivityResult handles only this
     * request code.
     */
    private static final int FLAG_BUY = 2;
    public VivoAccountManager mVivoAccountManager;
    /**
     * Built once per instance with a reference to it, and registered with the account manager on
     * each addLoginView.
     */
    public OnVivoAccountChangedListener accountChangedListener = new VivoAccountListener(
            this);
    private String accessToken;
    private Activity myActivity;
    private static OGSdkVivo vivo;


    //============================================================Method============================================================

    // region ====================================OGSdkVivo-初始化===========================

    public static OGSdkVivo getInstance() {
        // Built with the no-argument constructor, so myActivity is null until setmActivity is
        // called. addLoginView, orderDetails, onActivityResult and bindLorlarel all use it.
        if (vivo == null) {
            vivo = new OGSdkVivo();
        }

        return vivo;
    }


    @Override
    public void setmActivity(Activity act) {
        super.setmActivity(act);
        this.myActivity = act;

    }

    /**
     * loginListener
     *
     * @param loginCallback
     */
    @Override
    public void setLoginCallback(OGSdkIUCenter loginCallback) {
        // Assigns the static field through the instance.
        this.mCallBack = loginCallback;

    }

    /**
     * 初始化，传入第三方配置的json
     */
    @Override
    public void init(String jsonStr) {
        // The base init runs before the parsing, and a missing key stops parsing at that key.
        super.init(jsonStr);

        OGSdkPub.logInfo("ydbase..init...Json =" + jsonStr);
        try {

            JSONObject object = new JSONObject(jsonStr);

            mLogin = object.getString("login").compareTo("yes") == 0;
            mPay = object.getString("pay").compareTo("yes") == 0;
            mLoginUrl = object.getString("loginUrl");

            mLianZhongGame = object.getString("verify").compareTo("yes") == 0;
            mLoginType = object.getInt("loginType");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Built only once, so repeated init calls keep exactly the two keys "login" and "sign".
        if (mLoginContentKey == null) {
            mLoginContentKey = new ArrayList();
            mLoginContentKey.add("login");
            mLoginContentKey.add("sign");
        }

    }

    // endregion===============================================================================

    // region=====================================OGSdkVivo-主要实现===========================

    @Override
    public void addLoginView() {

        // When login is disabled nothing happens, and no error reaches mCallBack.
        if (mLogin) {
            mVivoAccountManager = VivoAccountManager.getInstance(myActivity);
            // Registration repeats on every call, always with the same listener object.
            mVivoAccountManager.registeListener(accountChangedListener);
            Intent intent = new Intent(myActivity, LoginActivity.class);
            myActivity.startActivity(intent);
        }

    }


    /**
     * 处理消息事件
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        }

    }

    private void buy(String orderStr, String productName, String productDes, String productPrice, String userId) {

    }


    /**
     * 充值
     *
     * @param orderStr
     */
    @Override
    public void orderDetails(String orderStr) {
        super.orderDetails(orderStr);

        OGSdkPub.logWarn("zyg", OGSdkVivo.class, "OGSdkVivo-->order = " + orderStr);
        try {

            // thirdStatement must be JSON text with transNo, signature, productName, productDes
            // and a numeric price. Any missing key goes to the catch below, and no payment starts.
            JSONObject jsonObject = new JSONObject(orderStr);

            JSONObject js = new JSONObject(jsonObject.getString("thirdStatement"));

            Bundle bundle = new Bundle();
            // 交易流水号
            bundle.putString("transNo", js.getString("transNo"));
            // 签名的值来自于创建订单返回值报文中
            bundle.putString("signature", js.getString("signature"));
            // 调用方的包名
            bundle.putString("package", myActivity.getPackageName());
            // 使用模式
            bundle.putString("useMode", "00");

            bundle.putString("productName", js.getString("productName"));
            // 产品描述
            bundle.putString("productDes", js.getString("productDes"));
            // 产品金额
            bundle.putDouble("price", js.getDouble("price"));
            // 用户id
            bundle.putString("userId", OGSdkUser.getInstance().getThirdAppId());

            //调用vivo sdk
            Intent intent = new Intent(myActivity,
                    DelegatePayActivity.class);
            intent.putExtra("payment_params", bundle);
            intent.putExtra("request_code", FLAG_BUY);
            intent.putExtra("PayTag", "vivo");
            // The payment screen is opened with startActivity, and the result comes back through
            // onActivityResult.
            myActivity.startActivity(intent);

        } catch (JSONException e) {
            // A parse failure is reported to the charge control's handler as message 1004 with
            // resultcode 3.
            Message message = new Message();
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
            OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
            e.printStackTrace();
            OGSdkPub.logWarn("zyg", OGSdkVivo.class, "OGSdkVivo..init...JSONException =" + e.getMessage());
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The message is created before the try, so every path ends in the single send below. A
        // Message's what field defaults to 0, so another request code sends a message with what 0
        // and an empty bundle.
        Message message = new Message();
        OGSdkPub.logWarn("zyg", OGSdkPub.class, " onActivityResult-->resultCode ==" + resultCode);
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {

                case FLAG_BUY:// 充值
                    // A null data intent, a missing pay_info bundle or a missing result_code
                    // throws here and falls into the catch, which reports resultcode 3.
                    Bundle extras = data.getBundleExtra("pay_info");
                    String result_code = extras.getString("result_code");

                    String transNo = extras.getString("transNo");

                    OGSdkPub.logWarn("zyg", OGSdkPub.class, " onActivityResult -->pay_info =" + extras + "  result_code = " + result_code + " transNo=" + transNo);
                    message.what = 1004;
                    // Only result_code "9000" maps to resultcode 0. Any other value, for example
                    // "6001", gives 3 plus the pay_msg text. transNo goes into orderid in both
                    // cases.
                    if (result_code.equals("9000")) {
                        message.getData().putInt("resultcode", 0);
                    } else {
                        message.getData().putInt("resultcode", 3);
                        String result = extras.getString("pay_msg");
                        message.getData().putString("resultmsg", result);
                    }
                    message.getData().putString("orderid", transNo);

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
        }

        // The message is sent whether the result came from the switch or the catch, using the
        // charge control bound to myActivity.
        OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
    }

    // endregion===============================================================================

    //============================================================verify============================================================
    public boolean getLoginVerify() {
        return this.mLianZhongGame;
    }

    //============================================================bind============================================================

    public void bindLorlarel() {
        OGSdkPub.logInfo("[OGSdkBaidu].bindLorlarel()...");

        //取得userId，userName，token等信息
        List data = new ArrayList();
        OGSdkUser user = OGSdkUser.getInstance();

        JSONObject js = new JSONObject();
        try {
            js.put("appId", AppConfig.getInstance().getAppId());
            // The third digital name is encrypted with a null key argument before sending, as in
            // the OPPO module.
            js.put("thirdDigitalName", OGSdkPub.encryptWithKey(user.getThirdDigitalName(), null));
            js.put("thirdKey", user.getThirdkey());
            js.put("secureId", AppConfig.getInstance().getSecureId());
            js.put("channel", AppConfig.getInstance().getChannel());
            js.put("isLianzhongGame", (getLoginVerify()));
            // org.json drops a key that is put with a null value, so the JSON text has no
            // "thirdAppId".
            js.put("thirdAppId", null);
            js.put("loginType", mLoginType);
            js.put("serverType", user.getServerType());
            js.put("extendData", user.getExtendData());

            js.put("imei", OGSdkPub.getImei(myActivity));
            js.put("imsi", OGSdkPub.getImsi(myActivity));
            js.put("phone", OGSdkPub.getPhoneNumber(myActivity));
            js.put("smsCenter", "");
            js.put("iccid", OGSdkPub.getIccid(myActivity));

            js.put("packageId", OGSdkPub.getPackageName(myActivity));
            js.put("versionName", OGSdkPub.getVersionName(myActivity));
            js.put("versionCode", OGSdkPub.getVersionCode(myActivity));

            js.put("mac", OGSdkPub.getUniqueID(13));
            js.put("sessionid", user.getmSessionID());
            js.put("appname", AppConfig.getInstance().getAppName());
            js.put("language", OGSdkPub.getLanguage(myActivity));
            js.put("phonetype", OGSdkPub.getModel());
            js.put("phonepixel", OGSdkPub.getScreenResolution(myActivity));
            js.put("phonesystem", OGSdkPub.getOsName());
            js.put("systemversion", OGSdkPub.getOsVersion());
            js.put("phoneuuid", OGSdkPub.getUniqueDeviceId(myActivity));
        } catch (Exception e) {
            // A JSON build failure is reported as 27 without logging, and no request is sent.
            mCallBack.onError(27);
            return;
        }

        data.add(js.toString());

        String sign = null;
        try {
            // The signature covers the JSON text followed by the sign key, so data becomes [json,
            // sign] in the order of mLoginContentKey. Clearing data on the encoding error still
            // sends an empty list.
            sign = OGSdkPub.createSign((js.toString() + AppConfig.getInstance().getSignKey()).getBytes("UTF-8"));
            data.add(sign);
        } catch (java.io.UnsupportedEncodingException e) {
            data.clear();
            OGSdkPub.logInfo("[checkThird].createJson.err = " + e.toString());
        }

        // verifyThird2 posts to the mLoginUrl from init and reports the result to the shared
        // static callback.
        OGSdkUCenter.getInstance().verifyThird2(mCallBack, mLoginUrl, null, mLoginContentKey, data);
    }


}
