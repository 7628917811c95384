/*
 * Runs a bank web payment inside a full-screen web dialog and relays its result. orderDetails
 * keeps the order statement and posts the thirdStatement to this object's handler as ICBCOPENURL.
 * handleMessage then opens an OGSdkWebViewDialog on that address. The dialog's notify callback
 * posts ICBCNOTIFY. That code is passed on unchanged as resultcode in a 1004 message to
 * OGSdkChargeControl, with orderStatement as the order id. ICBCCLOSE cancels the dialog. webDialog
 * and orderStatement are shared by these messages, so a new order replaces both.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkWebViewDialog;

import dravovan.IcbcDismissListener;
import dravovan.ResourceHelper;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ICBCThird extends ThirdPartySdk
{
    private static ICBCThird instance = null;

    private final int ICBCOPENURL = 40003;// 打开链接
    private final int ICBCCLOSE = 40001;// 关闭窗口
    private final int ICBCNOTIFY = 40002;// 支付结果

    private Activity activity;
    public static String configValue = "";
    /**
     * Set by openWebDialog; ICBCCLOSE relies on a dialog having been opened.
     */
    private OGSdkWebViewDialog webDialog;
    /**
     * Statement of the latest order, sent back as orderid with the result.
     */
    private String orderStatement = "";

    @Override
    public void setmActivity(Activity thisActivity)
    {
        super.setmActivity(thisActivity);
        activity = thisActivity;
        OGSdkPub.logInfo("[ICBCThird]setmActivity...");
    }

    @Override
    public void init(String initVal)
    {
        super.init(initVal);
    }

    @Override
    protected void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case ICBCCLOSE:
            OGSdkPub.logInfo("[ICBCThird][handleMessage] ICBC_MSG_CLOSE==what== 40001");
            webDialog.cancel();
            break;
        case ICBCNOTIFY:
            // Code put in by the dialog's notify override; it is forwarded as the resultcode
            // without being translated.
            int notify = msg.getData().getInt("notify");
            OGSdkPub.logInfo("[ICBCThird][handleMessage]ICBC_MSG_NOTIFY ==what=notify= " + notify);
            Message message = new Message();// 发送充值结果
            message.what = 1004;
            message.getData().putInt("resultcode", notify);
            message.getData().putString("orderid", orderStatement);
            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
            break;
        case ICBCOPENURL:
            // The thirdStatement from orderDetails is used as the address the dialog loads.
            String statement = msg.getData().getString("thirdStatement");

            // 打开网页
            openWebDialog(statement);
            OGSdkPub.logInfo("[ICBCThird][handleMessage]ICBC_MSG_OPENURL ==what==statement " + statement);
            break;
        default:
            break;
        }

        super.handleMessage(msg);
    }

    private void openWebDialog(String statement)
    {
        // The style is looked up by resource name at run time through ResourceHelper.
        int thran_sdk_dialog_fullscreen = ResourceHelper
                .getInstance(activity).getStyleId("thran_sdk_dialog_fullscreen");
        // Anonymous subclass: the dialog gets mhandler, and each page result it reports is sent
        // back to this object as ICBCNOTIFY.
        webDialog = new OGSdkWebViewDialog(activity, thran_sdk_dialog_fullscreen,
        		mhandler) {
            // 页面回调的结果码作为支付结果(40002)
            @Override
            public void notify(int code)
            {
                Message message = new Message();
                message.what = ICBCNOTIFY;
                message.getData().putInt("notify", code);
                mhandler.sendMessage(message);
            }
        };
        webDialog.setCancelable(true);
        // The dialog can be dismissed with back but not by touching outside it.
        webDialog.setCanceledOnTouchOutside(false);
        webDialog.show();
        webDialog.openUrl(statement);
        // The dismiss listener receives this object.
        webDialog.setOnDismissListener(new IcbcDismissListener(this));
    }

    @Override
    public void orderDetails(String orderInfo)
    {
        super.orderDetails(orderInfo);
        OGSdkPub.logInfo("[ICBCThird][orderDetails] ==order== " + orderInfo);
        try
        {
            JSONObject jsonObject = new JSONObject(orderInfo);
            orderStatement = jsonObject.getString("statement");
            String thirdStatement = jsonObject.getString("thirdStatement");
            // getString throws rather than returning null, so a missing statement or
            // thirdStatement goes to the catch and is reported as resultcode 3.
            if (orderStatement != null)
            {
                Message message = new Message();
                message.what = ICBCOPENURL;
                message.getData().putString("thirdStatement", thirdStatement);
                // Opening the dialog is queued on mhandler, not done inside orderDetails.
                mhandler.sendMessage(message);
            }
        } catch (JSONException e)
        {
            Message message = new Message();
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
            OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
            e.printStackTrace();
        }
    }

};
