/*
 * A relay activity for payment. It reads a parameter bundle, a request code and a PayTag from its
 * Intent, then starts the payment activity for result. It hands the outcome to the ThirdPartySdk
 * instance looked up by that tag and finishes.
 */
package com.og.unite.charge.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

public class DelegatePayActivity extends Activity {
	
	private String payTag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取传递进来的参数
		Intent intent = getIntent();
		Bundle payment_params = intent.getBundleExtra("payment_params");
		// Defaults to 0 when the extra is absent; the same value comes back as requestCode.
		int request_code = intent.getIntExtra("request_code", 0);
		payTag = intent.getStringExtra("PayTag");
		//根据参数做出请求
		invokeRequest(payment_params, request_code);
		OGSdkPub.printTagLog("dev", DelegatePayActivity.class, "onCreate-->request_code = "+request_code+"  payTag="+payTag);
	}
	
	/**
	 * 接收返回数据并传给对应的支付渠道
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a PayTag there is no instance to look up, and the activity still finishes.
		if (payTag != null) {
			OGSdkPub.printTagLog("dev", DelegatePayActivity.class, "[VivoActivity][onActivityResult] requestCode==what== "+requestCode+"//resultCode == "+resultCode+"//data == "+data);
			ThirdPartySdk third = ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp,payTag);
			if (third != null) {
				OGSdkPub.printTagLog("dev", DelegatePayActivity.class, "third != null");
				third.onActivityResult(requestCode, resultCode, data);
			}
		}
		finish();
	}
	
	/**
	 * 发起支付请求
	 * @param bundle 支付参数
	 * @param requestCode 请求码
	 */
	public void invokeRequest(Bundle bundle, int requestCode) {
		OGSdkPub.printTagLog("dev", DelegatePayActivity.class, "[invokeRequest] bundle == "+bundle.toString());
		// Only tags ending in "vivo" start PaymentActivity; for any other tag no activity is
		// started here, so onActivityResult is not reached through this path.
		if (payTag != null && payTag.endsWith("vivo")) {
			Intent intent = new Intent();
			intent.setClass(this, PaymentActivity.class);
			intent.putExtra("payment_params", bundle);
			startActivityForResult(intent, requestCode);
		}
	}
}
