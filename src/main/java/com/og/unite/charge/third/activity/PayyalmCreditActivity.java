/*
 * Same flow as the bank activity, but it calls PPCreditInterface_v1_1. The result goes to the
 * instance registered under "payyalm_credit", and the activity finishes only when that instance
 * exists.
 */
package com.og.unite.charge.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.pp.creditpayment.global.PPCreditInterface_v1_1;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

public class PayyalmCreditActivity extends Activity {
	/**
	 * Lookup key for the credit channel in ThirdInstanceFactory.
	 */
	public final String channelTag="payyalm_credit";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent=getIntent();
		String thirdStatement=mIntent.getStringExtra("thirdStatement");
		String thirdAppId=mIntent.getStringExtra("thirdAppId");
		// Uses the same fixed arguments as the bank variant: empty user id, key and private data,
		// plus the final integer.
		startPayment(thirdStatement, "", thirdAppId, "", "", 1048577);//启动支付SDK
		OGSdkPub.printLog("[PayyalmCreditActivity]..onCreate..."+"thirdStatement ="+thirdStatement+"//thirdAppId == "+thirdAppId);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ThirdPartySdk third = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp,channelTag);
		// If no instance is registered, the result is dropped and the activity is not finished.
		if (third != null) {
			third.onActivityResult(requestCode, resultCode, data);
			finish();
		}
	}
	
	public void startPayment(String statement, String thirdUserId , String thirdAppId ,String thirdKey , String privateData ,  int callbackFinished) {
		OGSdkPub.printLog("[PayyalmCreditActivity][startPP] order== "+statement);
		PPCreditInterface_v1_1.startPPCreditPayment_v1_1(this, statement, thirdUserId, thirdAppId, thirdKey, privateData, callbackFinished);
	}
}
