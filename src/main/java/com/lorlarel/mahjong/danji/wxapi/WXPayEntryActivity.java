/*
 * Receives WeChat payment results and forwards them to the charge control's handler. onCreate
 * builds an IWXAPI from the inherited appId and hands the launching intent to it, with this
 * activity as the event handler, so a payment response arrives in onResp. onNewIntent does the
 * same for a later intent delivered to the existing instance. onResp turns the response into
 * message 1004, carrying a resultcode and the inherited orderId, and sends it to
 * OGSdkChargeControl for the inherited activity. Logging here is gated by the inherited debug
 * flag.
 */
package com.lorlarel.mahjong.danji.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.WXPayEntryActivityAbstract;
import com.og.unite.common.OGSdkPub;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends WXPayEntryActivityAbstract implements IWXAPIEventHandler{
	/**
	 * Created in onCreate; onNewIntent relies on it having been set there.
	 */
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSdkPub.logInfo("wxpay activity...");
        if(debug){
        	Log.d("lms weixin", "");
	    }
	    try {        	
		    api = WXAPIFactory.createWXAPI(this, appId);
		    api.handleIntent(getIntent(), this);
	    }
	    catch (Exception e) {
	        	e.printStackTrace();
	    }
        // finish runs whether or not the try block threw, so the activity closes after dispatch
        // even when creating the API or handling the intent failed.
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq arg0) {}

	@Override
	public void onResp(BaseResp resp) {
		Message msg =  new Message(); 
		// 5: 微信支付的回调类型
		if(resp.getType() == 5)
		{
			// errCode 0 maps to resultcode 0, -2 maps to 24, and every other value maps to 3; each
			// case sends exactly one message 1004 with orderId.
			switch (resp.errCode) {
				case 0:
					//支付成功
					if(debug){
						Log.d("lms weixin", "WeixinPay errcode0:"+resp.errCode); 
					}
					msg.what = 1004;
					msg.getData().putInt("resultcode",0);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
				case -2:	
					//用户取消支付
					if(debug){
						Log.d("lms weixin", "WeixinPay errcode2:"+resp.errCode); 
					}
					msg.what = 1004;
					msg.getData().putInt("resultcode",24);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
	
				default:
					if(debug){
						Log.d("lms weixin", "WeixinPay errcodeDefault:"+resp.errCode); 
					}
					msg.what = 1004;
					msg.getData().putInt("resultcode",3);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
			}
		}else{
			// Responses of any other type send no message and are only logged when debug is set.
			if(debug){
				Log.d("lms weixin", "WeixinPay BaseResp getType is:"+resp.getType()); 
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
