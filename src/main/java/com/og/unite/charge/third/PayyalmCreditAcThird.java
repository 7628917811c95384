/*
 * Connects the charge controller to a credit-payment screen. orderDetails reads statement,
 * thirdStatement and thirdAppId from the order JSON, stores the statement and posts message 60001
 * to the inherited handler. handleMessage answers that message by starting PayyalmCreditActivity
 * with the two third-party values as extras. onActivityResult turns the returned result code into
 * the SDK's result code and sends it, with the stored statement as the order id, to
 * OGSdkChargeControl as message 1004. setmActivity has to run before these methods, because all of
 * them use the stored activity.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.activity.PayyalmBankActivity;
import com.og.unite.charge.third.activity.PayyalmCreditActivity;
import com.og.unite.common.OGSdkPub;

import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayyalmCreditAcThird extends ThirdPartySdk {

	private Activity activity;
	private static PayyalmCreditAcThird instance = null;
	private PayyalmBankActivity bankActivity = null;
	private final int PPCREDIT_MSG_BUY 								= 60001;
	/**
	 * Holds the order id between orderDetails and onActivityResult. Each new order overwrites it,
	 * so only the most recent order's id is reported.
	 */
	private String  statement = "";

	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		this.activity = activity;
		OGSdkPub.logInfo("[PayyalmCreditAcThird]setmActivity...");
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String error_des="";
		// Applies to request codes other than 0x00100001 and to result codes not listed below; for
		// example, resultCode 5 is reported as 2.
		int error_code = 2;
		// A null data intent produces no report at all.
		if(data != null){
			switch(requestCode){
				case 0x00100001:
					Bundle  mBundle = data.getExtras();
					String pp_result = mBundle.getString("pp_result");
					switch ( resultCode ){
						case -4:
							error_code = 24;
							break;
						case -3:
							error_code = 26;
							break;
						case -2:
							error_code = 2;
							break;
						case 1:
							error_code = 0;
							break;
						default:
							break;
					}
					break;
				default:
					break;
			}
			// The report is sent for every non-null result, even when the request code did not
			// match.
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", error_code);
			msg.getData().putString("orderid", statement);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}
	

	@Override
	public void init(String param) {
		super.init(param);
		OGSdkPub.logInfo("[PayyalmCreditAcThird]..init...Json ="+param);
	}
	
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case PPCREDIT_MSG_BUY: {
			OGSdkPub.logInfo("[PayyalmCreditAcThird][handleMessage] PPCREDIT_MSG_BUY==what== 60001");
			String thirdstatement = msg.getData().getString("thirdStatement");
			String thirdPPAPPId = msg.getData().getString("thirdAppId");
			Intent toActivity = new Intent( activity,PayyalmCreditActivity.class);
			toActivity.putExtra("thirdStatement",thirdstatement );
			toActivity.putExtra("thirdAppId",thirdPPAPPId );
			activity.startActivity(toActivity);
			break;
		}
		default:
			break;
		}
		// The base class also handles every message, including the buy message.
		super.handleMessage(msg);
	}

	
	@Override
	public void orderDetails(String param) {
		super.orderDetails(param);
		OGSdkPub.logInfo("[PayyalmCreditAcThird][orderDetails] ==order== "+param);
		try {
			JSONObject api = new JSONObject(param);
			// The field is assigned before the remaining keys are read. A missing thirdStatement
			// or thirdAppId therefore still leaves the new statement stored while the exception
			// branch reports failure.
			statement = api.getString("statement");
			String thirdStatement = api.getString("thirdStatement");
			String thirdAppId = api.getString("thirdAppId");
			
			if(statement != null){
				Message msg = new Message();
				msg.what = PPCREDIT_MSG_BUY;
				msg.getData().putString("thirdStatement", thirdStatement);
				msg.getData().putString("thirdAppId", thirdAppId);
				// Starting the activity is left to handleMessage, which receives this message
				// through the inherited handler.
				mhandler.sendMessage(msg);
				OGSdkPub.logInfo("PayyalmCreditAcThird.1.statement =null ="+(statement==null)+"//statement == "+statement);;
			}else{
				OGSdkPub.logInfo("PayyalmCreditAcThird.2.statement =null ="+(statement==null));
			}
		}catch (JSONException e) {
			// Malformed JSON or any missing key is reported as result code 3, without an order id.
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
			e.printStackTrace();
			OGSdkPub.logInfo("PayyalmCreditAcThird..init...JSONException ="+e.getMessage());
		}
	}
	
}
