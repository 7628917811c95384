/*
 * Handles one order at a time: init stores appId and appKey in the inherited mAppID and mAppKey,
 * orderDetails keeps the statement and starts TianYiPayTask on a new thread with those keys and
 * the order's payCode, and handleMessage turns the task's what 1 or 2 into a 1004 message for the
 * charge control. init must run before orderDetails or the task gets whatever the base class
 * already holds, and setmActivity must run first because mContext is cast back to Activity when
 * reporting.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import dravovan.ThirdPartySdk;
import dravovan.TianYiPayTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天翼支付：init 读模块的 appId/appKey，orderDetails 读订单的 statement 与 payCode(计费点)，
 * 在线程里由 TianYiPayTask 调 PayHelper；结果(what 1 已付 / 2 未付)回到 mhandler，再以 1004 报给充值控制。
 */
public class TianYiThird extends ThirdPartySdk {
	public Context mContext;
	public String statement = "";

	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		// Kept as a Context but cast back to Activity to reach the charge control, so it must be
		// an activity.
		mContext = activity;
	}

	@Override
	public void init(String param) {
		super.init(param);
		OGSdkPub.logInfo("[TianYiThird]init...Json =" + param);
		try {
			JSONObject j = new JSONObject(param);
			// If a key is missing the exception is only logged, and a field already read keeps its
			// new value, e.g. appId is set even when appKey is absent.
			mAppID = j.getString("appId");
			mAppKey = j.getString("appKey");
		} catch (JSONException e) {
			OGSdkPub.logInfo("[TianYiThird]init...JSONException =" + e.getMessage());
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any other what is left to the superclass.
		if (msg.what == 1 || msg.what == 2) {
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", msg.what == 1 ? 0 : 3);
			message.getData().putString("orderid", statement);
			OGSdkChargeControl.getInstance((Activity) mContext).handler.sendMessage(message);
		}
	}

	@Override
	public void orderDetails(String orderInfo) {
		super.orderDetails(orderInfo);
		OGSdkPub.logInfo("[TianYiThird][orderDetails] ==order== " + orderInfo);
		try {
			JSONObject order = new JSONObject(orderInfo);
			// Saved before the thread starts so handleMessage can send it back as orderid; a
			// second order overwrites it.
			statement = order.getString("statement");
			new Thread(new TianYiPayTask(this, mAppID, mAppKey, order.getString("payCode"))).start();
		} catch (JSONException e) {
			// Bad order JSON reports failure code 3 with no orderid and starts no task.
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance((Activity) mContext).handler.sendMessage(message);
		}
	}
}
