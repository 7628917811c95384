/*
 * Second Alipay route, built on the PayTask SDK. orderDetails posts the thirdStatement to this
 * object's handler as MSG_ALIPAY_BUY (1005). handleMessage passes it to onBuy, which reorders the
 * string and starts an AliPay2PayThread. The result comes back as RQF_PAY (1006) with the raw
 * string in obj. Result parses it, and status "9000" is reported to OGSdkChargeControl as
 * resultcode 0, any other status as 3, with no order id. The static getOrderInfo, getOutTradeNo()
 * and sign helpers build and sign an order string locally and are not used in that flow.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.lorlarel.alipay2.Result;
import com.lorlarel.alipay2.Rsa;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import dravovan.AliPay2PayThread;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayThird2 extends ThirdPartySdk
{
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static AliPayThird2 mAliPay = null;
    private final int MSG_ALIPAY_BUY = 1005;
    /**
     * What-code for the payment result; obj must hold the raw result string.
     */
    private static final int RQF_PAY = 1006;
    // 合作身份者id
    public static final String PARTNER = "";

    // 卖家支付宝帐号
    public static final String SELLER = "";

    // 商户私钥
    public static String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    // 支付宝公钥
    public static String RSA_PUBLIC = "";
    /**
     * Used both for reports to OGSdkChargeControl and for constructing PayTask.
     */
    public Activity activity;
    public static AliPayThird2 getInstance()
    {
        if (null == mAliPay)
        {
            mAliPay = new AliPayThird2();
        }
        return mAliPay;
    }

    @Override
    public void setmActivity(Activity pActivity)
    {
        super.setmActivity(pActivity);
        activity = pActivity;
        OGSdkPub.logInfo("setmActivity...");
    }

    @Override
    public void init(String initVal)
    {
        super.init(initVal);
        try
        {
            JSONObject jsonOb = new JSONObject(initVal);
            // If the key is missing, the JSONException is only logged and RSA_PUBLIC keeps its
            // previous value.
            RSA_PUBLIC = jsonOb.getString("alipayKey");

        } catch (JSONException e)
        {
            e.printStackTrace();
            OGSdkPub.logInfo("AliPayThird..init...JSONException =" + e.getMessage());
        }
    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case MSG_ALIPAY_BUY:
            Bundle bundle = msg.getData();
            // Key set by orderDetails when it queues this message.
            String pStatement = bundle.getString("thirdStatement");
            onBuy(pStatement);
            break;
        case RQF_PAY:
            String strRet = (String) msg.obj;
            // An empty or null result reports resultcode 3 and returns early, skipping hideLoading
            // and super.handleMessage.
            if (strRet == null || strRet.length() < 1)
            {
                Message message = new Message();
                message.what = 1004;
                message.getData().putInt("resultcode", 3);
                OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                return;
            }
            OGSdkPub.logInfo("[AlixId.RQF_PAY]...strRet == " + strRet);
            OGSdkPub.hideLoading();
            try
            {
                Result re = new Result(String.valueOf(strRet));
                // parseResult fills result_status. If that field stays null, equals throws
                // NullPointerException, which the catch reports as resultcode 3.
                re.parseResult();
                if (re.result_status.equals("9000"))
                {
                    Message message = new Message();
                    message.what = 1004;
                    message.getData().putInt("resultcode", 0);
                    OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                }
                else
                {
                    Message message = new Message();
                    message.what = 1004;
                    message.getData().putInt("resultcode", 3);
                    OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                }
            }
            catch (Exception e)
            {
                Message message = new Message();
                message.what = 1004;
                message.getData().putInt("resultcode", 3);
                OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);

                e.printStackTrace();
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }

    @Override
    public void orderDetails(String orderInfo)
    {
        super.orderDetails(orderInfo);
        try
        {
            JSONObject jsonObject = new JSONObject(orderInfo);
            String statement = jsonObject.getString("statement");
            String thirdStatement = jsonObject.getString("thirdStatement");
            // org.json's getString throws instead of returning null, so a missing key lands in the
            // catch with resultcode 3.
            if (statement == null || thirdStatement == null)
            {
                Message message = new Message();
                message.what = 1004;
                message.getData().putInt("resultcode", 1005);
                OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
            }
            else
            {
                Message message = new Message();
                message.what = MSG_ALIPAY_BUY;
                message.getData().putString("thirdStatement", thirdStatement);
                // Queued on this object's own handler, so onBuy runs on the handler's thread
                // rather than inside orderDetails.
                mhandler.sendMessage(message);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();

            OGSdkPub.logInfo("AliPayThird..init...JSONException =" + e.getMessage());
            Message message = new Message();
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
        }
    }

    private String getSignType()
    {
        return "sign_type=\"RSA\"";

    }

    private void paySuccess(String pStatement)
    {
        OGSdkPub.logInfo("pStatement === " + pStatement);
    }

    private void onBuy(String pStatement)
    {
        //截取系统下发的订单信息
        int orderend = pStatement.indexOf("&sign_type");
        OGSdkPub.logInfo("orderend == " + orderend);
        // Same cut as AliPayThird.signAndPay: for a="1"&sign_type="RSA"&sign=abc, orderInfo is
        // a="1". A statement without "&sign_type" makes substring throw.
        String orderInfo = pStatement.substring(0, orderend);
        OGSdkPub.logInfo("orderInfo == " + orderInfo);

        //截取系统下发的sign
        int signbegin = pStatement.indexOf("&sign=");
        // The signature is everything after the first "&sign=", so that field must come last.
        String signed = pStatement.substring(signbegin + "&sign=".length());
        OGSdkPub.logInfo("sign == " + signed);
        String encodedsign = signed;
        try
        {
            // UTF-8 is supported on every Java platform, so in practice the catch never fires. If
            // it did, the raw signature would stay in place.
            encodedsign = URLEncoder.encode(encodedsign, "UTF-8");
        } catch (UnsupportedEncodingException e)
        {
        }

        // Result for the example: a="1"&sign="abc"&sign_type="RSA".
        final String payInfo = orderInfo + "&sign=" + "\"" + encodedsign + "\"" + "&" + getSignType();
        pay(payInfo);


    }

    public static String getOutTradeNo(String orderInfo)
    {

        String out_trade_no = orderInfo;
        if (out_trade_no != null)
        {
            int begin = out_trade_no.indexOf("out_trade_no=\"");
            int end = out_trade_no.indexOf("\"&subject=\"");
            // Example: out_trade_no="123"&subject="x" yields 123, taken from index 14 up to index
            // 17. Null is returned unchanged.
            out_trade_no = out_trade_no.substring(begin + "out_trade_no=\"".length(), end);
        }
        return out_trade_no;
    }

    public void pay(final String orderInfo)
    {
        // Each call starts a new thread, which receives this object and the finished pay string.
        new AliPay2PayThread(this, orderInfo).start();
    }

    /**
     * 检测支付宝账户是否存在
     */
    public void check(View v)
    {
        boolean bChecked;
        PayTask payTask = new PayTask(activity);

        // The result is shown to the user as a toast reading true or false.
        bChecked = payTask.checkAccountIfExist();

        Toast.makeText(activity, "" + bChecked, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion()
    {
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
        Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * create the order info. 创建订单信息
     */
    public static String getOrderInfo(String subject, String body, String price)
    {
        // Builds key="value" pairs joined by "&". PARTNER and SELLER are empty constants, so those
        // two fields carry empty quoted values. The string is not signed here; sign must be
        // applied to it separately.
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";
        orderInfo += "&";
        orderInfo += "seller_id=" + "\"" + SELLER + "\"";
        orderInfo += "&";
        orderInfo += "out_trade_no=\"" + getOutTradeNo() + "\"";
        orderInfo += "&";
        orderInfo += "subject=" + "\"" + subject + "\"";
        orderInfo += "&";
        orderInfo += "body=\"" + body + "\"";
        orderInfo += "&";
        orderInfo += "total_fee=" + "\"" + price + "\"";
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        orderInfo += "&payment_type=\"1\"";
        orderInfo += "&_input_charset=\"utf-8\"";
        orderInfo += "&it_b_pay=\"30m\"";
        orderInfo += "&show_url=\"m.alipay.com\"";
        return orderInfo;
    }

    public static String getOutTradeNo()
    {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        // MMddHHmmss gives 10 digits, e.g. 0312154501 at 15:45:01 on 12 March.
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // Example: a nextInt of -12345678 gives 0312154501-12345678, which is cut to its first 15
        // characters, 0312154501-1234.
        key = key.substring(0, 15);
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public static String sign(String content)
    {
        // Signs with whatever RSA_PRIVATE currently holds.
        return Rsa.sign(content, RSA_PRIVATE);
    }
};
