/*
 * Pays through the Unicom dcLoader SDK. init reads appid and appkey from the config JSON and
 * initializes Utils with a UnipayPayListener when that class can be loaded. orderDetails stores
 * statement, scales cost, takes pid from payCode and posts the order to mhandler. handleMessage
 * hands pid, cost and the statement to pay. A parse or format failure at either stage ends in
 * message 1004 with resultcode 3 to OGSdkChargeControl's handler.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.unicom.dcLoader.Utils;
import com.unicom.dcLoader.Utils.MonthType;

import java.text.SimpleDateFormat;

import dravovan.ThirdPartySdk;
import dravovan.UnipayPayListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unicom dcLoader payment: init starts the SDK, and orderDetails posts message 85555, whose
 * handler calls pay.
 */
public class UnipayThird extends ThirdPartySdk
{
	private Activity activity;
	private String statement = "";
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssyyyyMMddHH");

	@Override
	public void setmActivity(Activity activity)
	{
		super.setmActivity(activity);
		this.activity = activity;
		OGSdkPub.logInfo("setmActivity...");
	}

	@Override
	public void init(String param)
	{
		super.init(param);
		OGSdkPub.logInfo("uipayThird..init...Json =" + param);

		try
		{
			JSONObject j = new JSONObject(param);
			String appid = j.getString("appid");
			String appkey = j.getString("appkey");
			// appkey is masked in the log, and only appid is printed.
			OGSdkPub.logInfo("uipayThird..init...appid =" + appid + " appkey == ***");

			Class<?> utilsClass = null;
			boolean hasfind = true;
			try
			{
				// The class is looked up by name, so initSDK runs only when it is found; a
				// ClassNotFoundException is printed and init returns without starting the SDK.
				utilsClass = Class.forName("com.unicom.dcLoader.Utils");
			} catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
			if (utilsClass == null)
				hasfind = false;
			if (hasfind)
			{
				Utils df = Utils.getInstances();
				// This is reached only when both appid and appkey were present, because a missing
				// key throws before this point.
				df.initSDK(activity, 0, new UnipayPayListener(this));
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
			OGSdkPub.logInfo("uipayThird..init...JSONException =" + e.getMessage());
		}
	}

	@Override
	public void orderDetails(String param)
	{
		super.orderDetails(param);
		OGSdkPub.logInfo("[uipayThird][orderDetails] ==liantong**************************== " + param);
		try
		{
			JSONObject j = new JSONObject(param);
			statement = j.getString("statement");
			String sendCode = j.getString("sendCode");
			String payCode = j.getString("payCode");
			// cost is multiplied by 100 in int arithmetic, e.g. 6 becomes 600.
			int cost = j.getInt("cost") * 100;
			String thirdStatement = j.getString("thirdStatement");
			JSONObject j2 = new JSONObject(thirdStatement);
			// notifyURL and productDesc must be present, or the catch reports resultcode 3;
			// sendCode is only logged.
			String mNotifyURL = j2.getString("notifyURL");
			String mProDesc = j2.getString("productDesc");

			// payCode is comma separated and the second entry becomes pid. With fewer than two
			// entries this throws ArrayIndexOutOfBoundsException, reported as resultcode 3 below.
			String[] payCodes = payCode.split(",");
			if (null != statement)
			{
				Message pay = new Message();
				pay.what = 85555;

				pay.getData().putInt("cost", cost);
				pay.getData().putString("productDesc", mProDesc);
				pay.getData().putString("Statement", statement);
				// For payCode "X,ABC123456", pid is "ABC123456"; entries after the second are
				// ignored.
				pay.getData().putString("pid", payCodes[1]);

				mhandler.sendMessage(pay);
				OGSdkPub.logInfo("uipayThird.1.mStatement =null =" + (statement == null) + "//mSendCode == " + sendCode
						+ "//mPayCode = " + payCode);
			} else
			{
				OGSdkPub.logInfo("uipayThird.2.mStatement =null =" + (statement == null));
			}
		} catch (JSONException | ArrayIndexOutOfBoundsException e)
		{
			// 通知结果
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);

			e.printStackTrace();
			OGSdkPub.logInfo("uipayThird..init...JSONException =" + e.getMessage());
		}
	}

	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		OGSdkPub.logInfo("unipay...msg.what == " + msg.what);
		switch (msg.what)
		{
		case 85555:
		{
			int cost = msg.getData().getInt("cost");
			String mProDesc = msg.getData().getString("productDesc");
			// These keys match the ones put in orderDetails; productDesc is read here, but pay
			// takes only pid, cost and statement.
			String statement = msg.getData().getString("Statement");

			pay(msg.getData().getString("pid"), cost, statement);
			break;
		}
		}
	}

	/**
	 * paycode is the last three characters of pid, e.g. "ABC123456" gives "456". A pid shorter
	 * than three characters throws inside the try, and resultcode 3 is reported.
	 */
	public void pay(String pid, int cost, String statement)
	{
		try
		{
			// 计费点取pid的最后三位
			String paycode = pid.substring(pid.length() - 3, pid.length());

			OGSdkPub.logInfo("liantong   pay ===================" + "statement = " + statement
					+ "  paycode ==================== " + paycode);

			// The statement is passed as the order id, and the outcome arrives through
			// UnipayPayListener.PayResult.
			Utils.getInstances().pay(activity, paycode, MonthType.Other, statement, new UnipayPayListener(this));
		} catch (Exception e)
		{
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}

	/**
	 * Static accessor for the statement stored by the latest orderDetails call.
	 */
	public static String getStatement(UnipayThird unipayThird)
	{
		return unipayThird.statement;
	}

}
