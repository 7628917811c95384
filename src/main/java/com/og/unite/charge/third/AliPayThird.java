/*
 * Takes a pre-signed payment string from the server, hands it to the payment plugin, and reports
 * the outcome to the charge controller. orderDetails parses the order JSON and posts its
 * thirdStatement to this object's own handler as message 1001. handleMessage then calls
 * signAndPay, which reorders the string and passes it to AliPayRunnable on the activity's UI
 * thread. A result arrives as message 1 with the raw result string in obj; it is parsed and
 * sign-checked, then sent to OGSdkChargeControl's handler as message 1004 with a resultcode, plus
 * an order id on success. setmActivity must come first, because the UI-thread hand-off and every
 * report use the stored activity.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.lorlarel.alipay.PartnerConfig;
import com.lorlarel.alipay.ResultChecker;

import java.net.URLEncoder;

import dravovan.AliPayRunnable;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayThird extends ThirdPartySdk
{
    private static AliPayThird instance = null;

    /**
     * What-code for the message orderDetails posts to itself to start a payment; handleMessage
     * routes it to signAndPay.
     */
    private final int thirdStatementMsg = 1001;//启动支付

    private Activity activity;
    /**
     * Static, so the value from the latest init call is shared by every instance.
     */
    public static String alipayKey = "";

    @Override
    public void setmActivity(Activity thisActivity)
    {
        super.setmActivity(thisActivity);
        activity = thisActivity;
        OGSdkPub.logInfo("setmActivity...");
    }

    @Override
    public void init(String initVal)
    {
        super.init(initVal);
        try
        {
            JSONObject jsonOb = new JSONObject(initVal);
            // getString throws JSONException when the key is absent, so a config without alipayKey
            // also skips the plugin-name override below.
            alipayKey = jsonOb.getString("alipayKey");

            // The plugin name is replaced only when a non-empty value is given; otherwise
            // PartnerConfig keeps its current name.
            if (jsonOb.getString("alipayName") != null && jsonOb.getString("alipayName").length() > 0)
            {
                PartnerConfig.ALIPAY_PLUGIN_NAME = jsonOb.getString("alipayName");
            }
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
        case 1:// 支付结果
        {
            String strRet = (String) msg.obj;
            // An empty or null result is reported as resultcode 3, and the early return also skips
            // hideLoading and super.handleMessage.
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
                String memo = "resultStatus={";
                // Example: for strRet = resultStatus={9000};memo={};result={...}, imemoStart is 0
                // and becomes 14 after adding the length of "resultStatus={". imemoEnd is 18, so
                // tradeStatus = "9000".
                int imemoStart = strRet.indexOf("resultStatus=");
                OGSdkPub.logInfo( "[AlixId.RQF_PAY]...imemoStart == " + imemoStart);
                imemoStart += memo.length();
                int imemoEnd = strRet.indexOf("};memo=");

                // Without the "};memo=" marker the status cannot be cut out, so the payment is
                // reported as resultcode 3.
                if (imemoEnd != -1)
                {
                    String tradeStatus = strRet.substring(imemoStart, imemoEnd);
                    OGSdkPub.logInfo("[AlixId.RQF_PAY]...imemoEnd == " + imemoEnd + "///tradeStatus == " + tradeStatus);

                    ResultChecker resultChecker = new ResultChecker(strRet);
                    // Only a return value of 1 is treated as a failed signature check; any other
                    // value goes on to the status test.
                    int retVal = resultChecker.checkSign();

                    OGSdkPub.logInfo( "[AlixId.RQF_PAY]...retVal == " + retVal);

                    // 签名校验失败
                    if (retVal == 1)
                    {
                        Message message = new Message();
                        message.what = 1004;
                        message.getData().putInt("resultcode", 3);
                        OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                    } else
                    {
                        // 判断resultStatus 为"9000"则代表支付成功
                        if (tradeStatus.equals("9000"))
                        {
                            // 获取交易流水号。
                            String orderID = getOutTradeNo(strRet);
                            // orderID comes from the raw result string through getOutTradeNo, so
                            // the result must contain out_trade_no=" followed later by
                            // "&subject=".
                            Message message = new Message();
                            message.what = 1004;
                            message.getData().putInt("resultcode", 0);
                            message.getData().putString("orderid", orderID);
                            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                        } else
                        {
                            Message message = new Message();
                            message.what = 1004;
                            message.getData().putInt("resultcode", 3);
                            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                        }
                    }
                } else
                {
                    Message message = new Message();
                    message.what = 1004;
                    message.getData().putInt("resultcode", 3);
                    OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
                    return;
                }

            }
            catch (Exception e)
            {
                // Any exception in parsing, including a bad substring range from getOutTradeNo, is
                // reported as resultcode 3.
                Message message = new Message();
                message.what = 1004;
                message.getData().putInt("resultcode", 3);
                OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);

                e.printStackTrace();
            }
        }
        break;
        case thirdStatementMsg:
            // Key set by orderDetails when it posts this message.
            String statement = msg.getData().getString("thirdStatement");
            signAndPay(statement);
            break;
        }
        // Runs after every handled message except the empty-result path, which returns early.
        super.handleMessage(msg);
    }

    private void payOnUiThread(String content)
    {
        // AliPayRunnable receives this object and the pay string; it can reach the private
        // activity and handler through activityOf and handlerOf.
        activity.runOnUiThread(new AliPayRunnable(this, content));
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
            // getString never returns null in org.json. A missing key throws and ends in the catch
            // with resultcode 3, so 1005 is sent only if this branch is reached.
            if (statement == null || thirdStatement == null)
            {
                Message message = new Message();
                message.what = 1004;
                message.getData().putInt("resultcode", 1005);
                OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
            } else
            {
                Message message = new Message();
                message.what = thirdStatementMsg;
                message.getData().putString("thirdStatement", thirdStatement);
                // Posting to mhandler moves the payment out of orderDetails and onto the handler's
                // thread.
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

    private void signAndPay(String pStatement)
    {
        //截取系统下发的订单信息
        int orderend = pStatement.indexOf("&sign_type");
        OGSdkPub.logInfo("orderend == " + orderend);
        // Example: for pStatement a="1"&sign_type="RSA"&sign=abc, orderInfo is a="1". Without
        // "&sign_type", indexOf gives -1 and substring throws, with no catch here.
        String orderInfo = pStatement.substring(0, orderend);
        OGSdkPub.logInfo("orderInfo == " + orderInfo);

        //截取系统下发的sign
        int signbegin = pStatement.indexOf("&sign=");
        // Everything after the first "&sign=" is taken as the signature, so sign must be the last
        // field in the statement.
        String signed = pStatement.substring(signbegin + "&sign=".length());
        OGSdkPub.logInfo("sign == " + signed);
        // The one-argument URLEncoder.encode uses the platform default charset.
        String encodedsign = URLEncoder.encode(signed);

        // Continuing the example, payInfo becomes a="1"&sign="abc"&sign_type="RSA": the sign now
        // comes before sign_type, and its value is quoted.
        final String payInfo = orderInfo + "&sign=" + "\"" + encodedsign + "\"" + "&" + getSignType();


        payOnUiThread(payInfo);
    }

    public static String getOutTradeNo(String orderInfo)
    {

        String out_trade_no = orderInfo;
        if (out_trade_no != null)
        {
            int begin = out_trade_no.indexOf("out_trade_no=\"");
            int end = out_trade_no.indexOf("\"&subject=\"");
            // Example: out_trade_no="123"&subject="x" gives begin 0 + 14 = 14 and end 17, so the
            // result is 123. Null input is returned as null.
            out_trade_no = out_trade_no.substring(begin + "out_trade_no=\"".length(), end);
        }
        return out_trade_no;
    }

    /**
     * Static accessor so helper classes outside this package can reach the private activity.
     */
    public static Activity activityOf(AliPayThird aliPayThird)
    {
        return aliPayThird.activity;
    }

    /**
     * Exposes the inherited mhandler in the same way.
     */
    public static Handler handlerOf(AliPayThird aliPayThird)
    {
        return aliPayThird.mhandler;
    }

};
