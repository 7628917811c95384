/*
 * Sends an order to the EgamePay SDK in the same way as the SMS variant, except that init passes
 * the activity itself and payment runs in an EgamePayTask. setmActivity must come before init,
 * which needs thisActivity. orderDetails reads statement and cost, stores the statement in
 * myStatement and builds payParams with price, description and cp params. It then starts the task
 * on a new thread. A JSON error sends message 1004 with resultcode 3 to OGSdkChargeControl.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import cn.egame.terminal.paysdk.EgamePay;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.util.HashMap;

import dravovan.EgamePayTask;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class EGAMEThird extends ThirdPartySdk
{
    private static EGAMEThird mThird = null;
    public static String key = "";
    private final int MSG_EGAME_BUY = 1001;
    public Activity thisActivity;
    /**
     * Replaced by each orderDetails call with that order's statement.
     */
    public String myStatement;
    public static EGAMEThird getInstance()
    {
        if (null == mThird)
        {
            mThird = new EGAMEThird();
        }
        return mThird;
    }
    @Override
    public void setmActivity(Activity pActivity)
    {
        super.setmActivity(pActivity);
        thisActivity = pActivity;
        OGSdkPub.logInfo("EGAMEThird_setmActivity...");
    }
    @Override
    public void init(String initVal)
    {
        super.init(initVal);
        // Uses thisActivity, so it depends on setmActivity having run first.
        EgamePay.init(thisActivity);
    }

    @Override
    public void orderDetails(String orderInfo)
    {
        super.orderDetails(orderInfo);
        try
        {
            JSONObject jsonObject = new JSONObject(orderInfo);
            String statement = jsonObject.getString("statement");

            myStatement=statement;
            // A missing or non-integer cost throws JSONException and is reported as resultcode 3.
            int cost=jsonObject.getInt("cost");
            System.out.println("cost0:"+cost+"--statement0:"+statement);
            HashMap<String, String> payParams = new HashMap<String, String>();
            // Example: cost 600 becomes "600". The statement fills both toolsDesc and cpParams.
            payParams.put("toolsPrice", cost+"");
            payParams.put("toolsDesc", statement);
            payParams.put("cpParams", statement);
            if (statement == null)
            {
            }
            else
            {
                egamePay(thisActivity, payParams);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            Message message = new Message();
            OGSdkPub.logInfo("EGAME..init...JSONException =" + e.getMessage());
            message.what = 1004;
            message.getData().putInt("resultcode", 3);
            OGSdkChargeControl.getInstance(thisActivity).handler.sendMessage(message);

        }

    }

    public void egamePay( Activity activity, HashMap<String, String> payParams)
    {
        // Starts a new thread per payment, passing this object, the activity and the map.
        new Thread(new EgamePayTask(this,activity, payParams)).start();
    }
};
