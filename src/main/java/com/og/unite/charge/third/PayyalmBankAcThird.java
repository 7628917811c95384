/*
 * Connects the charge controller to a bank-payment screen. orderDetails parses the order JSON,
 * keeps its statement and posts an internal buy message to the inherited handler. handleMessage
 * then starts PayyalmBankActivity with the third-party statement and app id as extras.
 * onActivityResult maps the returned result code to the SDK's result code and reports it to
 * OGSdkChargeControl as message 1004, using the kept statement as the order id. setmActivity must
 * be called first, because every path uses the stored activity.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.activity.PayyalmBankActivity;
import com.og.unite.common.OGSdkPub;

import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class PayyalmBankAcThird extends ThirdPartySdk {

	private Activity activity;
	private static PayyalmBankAcThird instance = null;
	private PayyalmBankActivity bankActivity = null;
	private final int PPBANK_MSG_BUY 								= 50001;
	/**
	 * Order id of the latest order. Each orderDetails call overwrites it and onActivityResult
	 * reads it later, so a second order placed before the first result arrives replaces the first
	 * id.
	 */
	private String  statement = "";

	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		this.activity = activity;
		OGSdkPub.logInfo("[PayyalmBankAcThird]setmActivity...");
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String error_des="";
		// This default stays in place for any request code other than 0x00100001 and for any
		// unlisted result code; for example, resultCode 0 reports 2.
		int error_code = 2;
		// When data is null, nothing is reported to the controller.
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
			// This is sent for every non-null result, whatever the request code.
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
		OGSdkPub.logInfo("[PayyalmBankAcThird]..init...Json ="+param);
	}
	
	
	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case PPBANK_MSG_BUY: {
			OGSdkPub.logInfo("[PayyalmBankAcThird][handleMessage] PPBANK_MSG_BUY==what== 50001");
			String thirdstatement = msg.getData().getString("thirdStatement");
			String thirdPPAPPId = msg.getData().getString("thirdAppId");
			Intent toActivity = new Intent( activity,PayyalmBankActivity.class);
			toActivity.putExtra("thirdStatement",thirdstatement );
			toActivity.putExtra("thirdAppId",thirdPPAPPId );
			activity.startActivity(toActivity);
			break;
		}
		default:
			break;
		}
		// This runs for every message, including the buy message, so the base class also receives
		// it.
		super.handleMessage(msg);
	}

	
	@Override
	public void orderDetails(String param) {
		super.orderDetails(param);
		OGSdkPub.logInfo("[PayyalmBankAcThird][orderDetails] ==order== "+param);
		try {
			JSONObject api = new JSONObject(param);
			// The statement is stored before the other keys are read. If thirdStatement or
			// thirdAppId is missing, the field has already been replaced even though the exception
			// path runs.
			statement = api.getString("statement");
			String thirdStatement = api.getString("thirdStatement");
			String thirdAppId = api.getString("thirdAppId");
			
			if(statement != null){
				Message msg = new Message();
				msg.what = PPBANK_MSG_BUY;
				msg.getData().putString("thirdStatement", thirdStatement);
				msg.getData().putString("thirdAppId", thirdAppId);
				// The activity is not launched here; launching is deferred to handleMessage
				// through the inherited handler.
				mhandler.sendMessage(msg);
				OGSdkPub.logInfo("PayyalmBankAcThird.1.statement =null ="+(statement==null)+"//statement == "+statement);;
			}else{
				OGSdkPub.logInfo("PayyalmBankAcThird.2.statement =null ="+(statement==null));
			}
		}catch (JSONException e) {
			// A missing key or malformed JSON reports result code 3 with no order id.
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
			e.printStackTrace();
			OGSdkPub.logInfo("PayyalmBankAcThird..init...JSONException ="+e.getMessage());
		}
	}
	
}
