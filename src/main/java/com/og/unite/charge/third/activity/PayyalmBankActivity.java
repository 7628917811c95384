/*
 * Starts the PPInterface bank payment from the statement and app id in its Intent. When the result
 * comes back, it passes that result to the ThirdPartySdk instance registered under "payyalm_bank".
 * The activity closes only after that instance is found.
 */
package com.og.unite.charge.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.paypalm.pppayment.global.PPInterface;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

public class PayyalmBankActivity extends Activity{
	/**
	 * Key used to find the channel instance in ThirdInstanceFactory.
	 */
	public final String channelTag="payyalm_bank";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent=getIntent();
		String thirdStatement=mIntent.getStringExtra("thirdStatement");
		String thirdAppId=mIntent.getStringExtra("thirdAppId");
		// The user id, key and private data are sent as empty strings, and the last argument is
		// passed through unchanged.
		startPayment(thirdStatement, "", thirdAppId, "", "", 1048577);//启动支付SDK
		OGSdkPub.printLog("[PayyalmBankActivity]..onCreate..."+"thirdStatement ="+thirdStatement+"//thirdAppId == "+thirdAppId);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		OGSdkPub.printLog("[PayyalmBankAcThird][onActivityResult] requestCode==what== "+requestCode+"//resultCode == "+resultCode+"//data == "+data);
		ThirdPartySdk third = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp,channelTag);
		// finish runs only when the lookup returns an instance; otherwise the activity stays open.
		if (third != null) {
			third.onActivityResult(requestCode, resultCode, data);
			finish();
		}
	}
	
	public void startPayment(String statement, String thirdUserId , String thirdAppId ,String thirdKey , String privateData ,  int callbackFinished) {
		OGSdkPub.printLog("[PayyalmBankAcThird][startPP] order== "+statement);
		PPInterface.startPPPayment(this, statement, thirdUserId, thirdAppId, thirdKey, privateData, callbackFinished);
	}
}
