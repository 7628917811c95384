/*
 * Connects the charge flow to the Xiaomi game center SDK. orderDetails parses the order JSON,
 * stores statement and, when statement and productCode are both non-empty, calls xiaomiPay.
 * xiaomiPay builds a MiBuyInfo and runs XiaomiPayTask on a new thread. Login goes through
 * MiCommplatform.miLogin with a XiaomiLoginListener. The login callback is kept in a static field
 * shared by all instances, and onTimeOut reports error 28 to it. A JSON parse failure posts
 * message 1004 with resultcode 3 to OGSdkChargeControl's handler.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.login.OGSdkIUCenter;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import dravovan.SdkEventListener;
import dravovan.ThirdPartySdk;
import dravovan.XiaomiLoginListener;
import dravovan.XiaomiPayTask;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiThird extends ThirdPartySdk implements SdkEventListener
{
	public Activity mActivity;
	/**
	 * Static, so setLoginCallback on any instance replaces the callback for all of them.
	 */
	private static OGSdkIUCenter mCallBack;
	private String userId;
	public String statement = "";

	// 小米支付
	private static final int Xiaomi_MSG_PAY = 10001;
	String desc;

	/**
	 * Leaves mActivity null, so setmActivity must be called before orderDetails, which uses it for
	 * error reporting.
	 */
	public XiaomiThird()
	{
	}

	public XiaomiThird(Activity mActivity)
	{
		super(mActivity);
		this.mActivity = mActivity;
	}

	@Override
	public void onTimeOut()
	{

		OGSdkPub.logInfo("[OGSdkXiaomi].onTimeOut()...");
		// Nothing is reported if no login callback has been set.
		if (null != mCallBack)
		{
			mCallBack.onError(28);
		}
	}

	@Override
	public void setmActivity(Activity mActivity)
	{
		super.setmActivity(mActivity);
		this.mActivity = mActivity;
		OGSdkPub.logInfo("OGSdkXiaomi_setmActivity...");
	}

	/**
	 * 设置登陆回调，登陆管理
	 * 
	 * @param mCallback
	 */
	@Override
	public void setLoginCallback(OGSdkIUCenter mCallback)
	{
		mCallBack = mCallback;
	}

	@Override
	public void addLoginView()
	{
		super.addLoginView();
	}

	@Override
	public void init(String param)
	{
		super.init(param);
		OGSdkPub.logInfo("xiaomi..init...");
	}

	@Override
	public void orderDetails(String param)
	{
		super.orderDetails(param);

		OGSdkPub.logInfo("[XiaomiThird][orderDetails] ==order== " + param);
		int cost = 0;
		int coins = 0;
		try
		{
			JSONObject j = new JSONObject(param);
			statement = j.getString("statement");
			// cost and coins must be present; a missing key throws and the catch reports
			// resultcode 3.
			cost = j.getInt("cost");
			coins = j.getInt("coins");
			String thirdStatement = j.getString("thirdStatement");
			JSONObject j2 = new JSONObject(thirdStatement);

			String xiaomiPid = j2.getString("productCode");
			OGSdkPub.logInfo("[XiaomiThird]xiaomiPid" + xiaomiPid);

			// xiaomiPay runs only when both values are non-empty; otherwise the rejection is
			// written to System.err.
			if (statement == null || xiaomiPid == null || statement.equals("") || xiaomiPid.equals(""))
			{
				try
				{
					System.err.println("ThranSDK_Pay_小米支付中，订单或者小米pid为空....");
				} catch (Exception e)
				{
					OGSdkPub.logInfo("[XiaomiThird][orderDetails] ==order== " + param + "---statement:" + statement);
					// 通知结果
					Message msg = new Message();
					msg.what = 1004;
					msg.getData().putInt("resultcode", 21);
					OGSdkChargeControl.getInstance(mActivity).handler.sendMessage(msg);

					e.printStackTrace();
				}
			} else
			{
				xiaomiPay(statement, cost, xiaomiPid);
			}
		} catch (JSONException e)
		{
			// 通知结果
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(mActivity).handler.sendMessage(msg);

			e.printStackTrace();
		}
	}

	public void xiaomiPay(String statement, int cost, String xiaomiPid)
	{
		final MiBuyInfo mMibuyInfo = new MiBuyInfo();
		// The statement serves as both the order id and the user info, and one unit of productCode
		// is bought; cost is not set on the MiBuyInfo.
		mMibuyInfo.setCpOrderId(statement);
		mMibuyInfo.setCpUserInfo(statement);
		mMibuyInfo.setProductCode(xiaomiPid);
		mMibuyInfo.setCount(1);

		Bundle mBundle = new Bundle();

		// The extra-info bundle carries only empty role and account fields.
		mBundle.putString("balance", "");

		mBundle.putString("vip", "");

		mBundle.putString("lv", "");

		mBundle.putString("partyName", "");

		mBundle.putString("roleName", "");

		mBundle.putString("roleId", "");

		mBundle.putString("serverName", "");

		mMibuyInfo.setExtraInfo(mBundle);

		OGSdkPub.logInfo("xiaomiThird：statement:" + statement + "--xiaomiPid:" + xiaomiPid);

		// The purchase runs on a separate thread, so xiaomiPay returns before the payment
		// finishes.
		new Thread(new XiaomiPayTask(this, mMibuyInfo, statement)).start();
	}

	private void xiaomiLogin(int msgPay, String data)
	{

		// miLogin receives a XiaomiLoginListener that holds this object together with msgPay and
		// data.
		MiCommplatform.getInstance().miLogin(mActivity, new XiaomiLoginListener(this, msgPay, data));

	}
}
