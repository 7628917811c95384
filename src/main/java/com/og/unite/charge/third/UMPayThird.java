/*
 * Bridges order requests to the UMPay HFQWPay SDK. orderDetails parses the order JSON, keeps
 * statement in a field and posts message 9001 to mhandler. handleMessage then creates the HFQWPay
 * object on first use and passes it a request map. The SDK reports back through onResult, which
 * posts message 1004 to OGSdkChargeControl's handler with resultcode 0 or 3 and the stored
 * statement as orderid. setmActivity must run before a payment, because both HFQWPay creation and
 * the result notification use the activity field.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.umpay.huafubao.HFQWPay;
import com.umpay.huafubao.HFQWPayListener;

import java.util.HashMap;
import java.util.Map;

import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UMPayThird extends ThirdPartySdk implements HFQWPayListener
{
	private Activity activity;
	/**
	 * Created lazily in handleMessage and reused for later payments; it receives this object as
	 * its listener, so results arrive in onResult.
	 */
	HFQWPay payment = null;
	// 订单信息
	private String statement = "";
	/**
	 * Message code that orderDetails posts and handleMessage matches; both must use the same
	 * value.
	 */
	private final int payMessageCode = 9001;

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
		OGSdkPub.logInfo("UMPayThird..init...Json =" + param);

		try
		{
			// Parses param only to detect malformed JSON; a parse failure is logged and init
			// returns without throwing.
			JSONObject j = new JSONObject(param);
		} catch (JSONException e)
		{
			e.printStackTrace();
			OGSdkPub.logInfo("UMPayThird..init...JSONException =" + e.getMessage());
		}
	}

	@Override
	protected void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		OGSdkPub.logInfo("handleMessage...msg.what == " + msg.what);
		switch (msg.what)
		{
		// Runs on mhandler's thread after orderDetails posts the message, so the Bundle keys read
		// here must match the ones put there.
		case payMessageCode:

			if (null == payment)
			{

				payment = new HFQWPay(activity, this);
			}
			String MerId = msg.getData().getString("MerId");
			String goodsId = msg.getData().getString("goodsId");
			String orderId = msg.getData().getString("orderId");
			String merDate = msg.getData().getString("merDate");
			String amount = msg.getData().getString("amount");
			String merPriv = msg.getData().getString("merPriv");
			String expand = msg.getData().getString("expand");
			String goodsInf = msg.getData().getString("goodsInf");
			// Bl, merPriv and expand from the message appear only in the log below.
			boolean isTest = msg.getData().getBoolean("Bl");
			
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("merId", MerId);
			map.put("goodsId", goodsId);
			map.put("orderId", orderId);
			map.put("merDate", merDate);
			map.put("amount", amount);
			// merPriv is sent as the constant shown and expand carries orderId, so the request
			// does not use the merPriv and expand values from the order.
			map.put("merPriv", "thran");
			map.put("expand", orderId);
			map.put("goodsInf", goodsInf);
			OGSdkPub.logInfo("[PayyalmCreditAcThird][handleMessage] UMPAYTHIRD_BUY==what== "
					+ payMessageCode);
			OGSdkPub.logInfo("UMPayThird.1.handleMessage "
					+ " MerId=" + MerId + "//orderId == " + orderId + "//Bl = "
					+ isTest + "//merDate ==" + merDate + "//amount ==" + amount + "//merPriv == " + merPriv
					+ "//expand == " + expand + "//goodsInf == " + goodsInf + "//goodsId == " + goodsId);
			// The payment outcome comes back later through onResult.
			payment.setRequest(map);
			break;

		}

	}

	// 支付
	@Override
	public void orderDetails(String param)
	{
		super.orderDetails(param);
		OGSdkPub.logInfo("[UMPayThird][orderDetails] ==order== " + param);
		try
		{
			JSONObject j = new JSONObject(param);
			// statement is kept in the field because onResult reports it as orderid; a second
			// order that arrives before the result replaces it.
			statement = j.getString("statement");
			String thirdStatement = j.getString("thirdStatement");
			// thirdStatement is itself a JSON string; if any of the nine keys read below is
			// missing, JSONException is thrown and the catch handles it.
			JSONObject j2 = new JSONObject(thirdStatement);

			String MerId = j2.getString("MerId");
			String goodsId = j2.getString("goodsId");
			String orderId = j2.getString("orderId");
			String merDate = j2.getString("merDate");
			String amount = j2.getString("amount");
			String merPriv = j2.getString("merPriv");
			String expand = j2.getString("expand");
			String goodsInf = j2.getString("goodsInf");
			// The JSON key is "Boolean", but the Bundle key is "Bl", which handleMessage reads.
			Boolean Bl = j2.getBoolean("Boolean");

			if (null != statement)
			{
				Message pay = new Message();
				pay.what = payMessageCode;
				pay.getData().putString("MerId", MerId);
				pay.getData().putString("goodsId", goodsId);
				pay.getData().putString("orderId", orderId);
				pay.getData().putString("merDate", merDate);
				pay.getData().putString("amount", amount);
				pay.getData().putString("merPriv", merPriv);
				pay.getData().putString("expand", expand);
				pay.getData().putString("goodsInf", goodsInf);
				pay.getData().putBoolean("Bl", Bl);
				mhandler.sendMessage(pay);
				OGSdkPub.logInfo("UMPayThird.1.mStatement =null =" + (statement == null) + "//orderId == " + orderId
						+ "//Bl = " + Bl + "//merDate ==" + merDate + "//amount ==" + amount
						+ "//merPriv == " + merPriv + "//expand == " + expand + "//goodsInf == " + goodsInf);
			} else
			{
				OGSdkPub.logInfo("UMPayThird.2.mStatement =null =" + (statement == null));
			}
		} catch (JSONException e)
		{

			// 通知结果
			Message sendmsg = new Message();
			// A parse failure is reported as message 1004 with resultcode 3 and no orderid, and
			// the pay message is not posted.
			sendmsg.what = 1004;
			sendmsg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(sendmsg);

			e.printStackTrace();
			OGSdkPub.logInfo("UMPayThird..init...JSONException =" + e.getMessage());
		}
	}

	@Override
	public void onResult(boolean isSuccess)
	{
		String message = "";
		if (isSuccess)
		{
			message = "支付成功!";
		} else
		{
			message = "支付失败!";
		}
		OGSdkPub.logInfo("UMPayThird onResult..isSucc =" + isSuccess);

		// 通知结果
		Message msg = new Message();
		// resultcode is 0 on success and 3 on failure. For example, onResult(false) sends 1004
		// with resultcode 3 and orderid set to the last stored statement.
		msg.what = 1004;
		if (isSuccess)
		{
			msg.getData().putInt("resultcode", 0);
		} else
		{
			msg.getData().putInt("resultcode", 3);
		}
		msg.getData().putString("orderid", statement);
		OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);

	}
}
