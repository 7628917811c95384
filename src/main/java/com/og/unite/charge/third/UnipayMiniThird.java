/*
 * Routes orders to the Unicom mini SMS payment SDK. orderDetails reads statement and inputchannel
 * from the order JSON, takes the product id from OGSdkChargeControl and posts message 1001 to
 * mhandler. handleMessage passes the three values to requestPurchaseOrder, which calls
 * UnicomPayment.getPurchaseOrder with a UnicomMiniPayListener bound to this object. statement and
 * activity stay in fields, and the static getters let code that holds an instance read them.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.linktech.unicomminismspay.UnicomPayment;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.util.HashMap;
import java.util.Map;

import dravovan.ThirdPartySdk;
import dravovan.UnicomMiniPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UnipayMiniThird extends ThirdPartySdk
{

	private Activity activity;
	private static UnipayMiniThird instance = null;
	// 订单信息
	private String statement = "";
	/**
	 * Message code shared by orderDetails and handleMessage.
	 */
	private final int payMessageCode = 1001;

	@Override
	public void setmActivity(Activity activity)
	{
		super.setmActivity(activity);
		this.activity = activity;
		OGSdkPub.logInfo("[UMNThird]setmActivity...");
	}

	@Override
	public void init(String param)
	{
		super.init(param);
		OGSdkPub.logInfo("[UMNThird]int...:" + param);
	}

	@Override
	public void orderDetails(String param)
	{
		super.orderDetails(param);
		super.orderDetails(param);
		OGSdkPub.logInfo("[UMNThird][orderDetails] ==order== " + param);
		try
		{
			JSONObject j = new JSONObject(param);
			// 订单
			statement = j.getString("statement");
			String thirdStatement = j.getString("thirdStatement");
			// A missing statement, thirdStatement or inputchannel throws JSONException; the catch
			// then sends 1004 with resultcode 3 and posts nothing to mhandler.
			JSONObject j2 = new JSONObject(thirdStatement);

			String inputchannel = j2.getString("inputchannel");

			if (null != statement)
			{
				Message pay = new Message();
				pay.what = payMessageCode;
				pay.getData().putString("thirdStatement", statement);
				// The product id is read when the order arrives, not when the message is handled
				// later.
				pay.getData().putString("goodinputid", OGSdkChargeControl.getInstance(activity).getProductId());
				pay.getData().putString("inputchannel", inputchannel);

				OGSdkPub.logInfo("thirdStatement:" + statement + "--goodinputid:"
						+ OGSdkChargeControl.getInstance(activity).getProductId() + "--inputchannel:"
						+ inputchannel);

				mhandler.sendMessage(pay);
			}
		} catch (JSONException e)
		{

			// 通知结果
			Message sendmsg = new Message();
			sendmsg.what = 1004;
			sendmsg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(sendmsg);

			e.printStackTrace();
		}

	}

	/**
	 * orderno receives the statement, and the listener is given this object so it can reach the
	 * fields through the static getters.
	 */
	public void requestPurchaseOrder(String mInputChannel, String orderno, String goodinputid)
	{
		Map<String, String> params = new HashMap<String, String>();
		// 支付接入渠道ID
		params.put("inputchannel", mInputChannel);
		// 计费点ID
		params.put("goodinputid", goodinputid);
		// 订单号
		params.put("orderno", orderno);
		// 扩展信息
		params.put("userdefinedid", "");

		UnicomPayment.getPurchaseOrder(activity, params, new UnicomMiniPayListener(this));
	}

	/**
	 * Static accessors that read the private fields of the given instance.
	 */
	public static String getStatement(UnipayMiniThird unipayMiniThird)
	{
		return unipayMiniThird.statement;
	}

	public static Activity getActivity(UnipayMiniThird unipayMiniThird)
	{
		return unipayMiniThird.activity;
	}

	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
		case payMessageCode:

			// This local shadows the field; it holds the copy that orderDetails put into the
			// message.
			String statement = msg.getData().getString("thirdStatement");
			String goodinputid = msg.getData().getString("goodinputid");
			String inputchannel = msg.getData().getString("inputchannel");

			requestPurchaseOrder(inputchannel, statement, goodinputid);

			OGSdkPub.logInfo("[UMNThird]MSG_UMNPAY_BUY:statement-" + statement + "--goodinputid:" + goodinputid
					+ "--inputchannel:" + inputchannel);
			break;

		}
	}
}
