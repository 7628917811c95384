/*
 * Receives WeChat payment results and forwards them to the charge control's handler. onCreate
 * creates an IWXAPI from the inherited appId and passes the launching intent to it, so the
 * response comes back through onResp, and then closes the activity. onResp sends message 1004 with
 * a resultcode and the inherited orderId to OGSdkChargeControl for the inherited activity. Unlike
 * the debug-gated variant, it always logs through OGSdkPub, and it prints the pause and destroy
 * events.
 */
package com.lorlarel.mahjong.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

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
	 * Set in onCreate and reused by onNewIntent for later intents.
	 */
	private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSdkPub.logInfo("wxpay activity...");

	    try {        	
		    api = WXAPIFactory.createWXAPI(this, appId);
		    api.handleIntent(getIntent(), this);
	    }
	    catch (Exception e) {
	        	e.printStackTrace();
	    }
        // Reached even when the try block threw, so the activity does not stay open after a failed
        // dispatch.
        finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent first means getIntent returns the one now being handled.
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
			// Result mapping: 0 gives resultcode 0, -2 gives 24, and anything else gives 3. Every
			// branch sends one 1004 message with orderId.
			switch (resp.errCode) {
				case 0:
					//支付成功
					OGSdkPub.logInfo("WeixinPay errcode0:"+resp.errCode); 
					msg.what = 1004;
					msg.getData().putInt("resultcode",0);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
				case -2:	
					//用户取消支付
					OGSdkPub.logInfo("WeixinPay errcode2:"+resp.errCode); 
					msg.what = 1004;
					msg.getData().putInt("resultcode",24);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
	
				default:
					OGSdkPub.logInfo("WeixinPay errcodeDefault:"+resp.errCode); 
					msg.what = 1004;
					msg.getData().putInt("resultcode",3);
					msg.getData().putString("orderid", orderId);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
					break;
			}
		}else{
			// Non-payment response types produce only a log line and no message.
			OGSdkPub.logInfo("WeixinPay BaseResp getType is:"+resp.getType()); 
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// These lifecycle overrides only add console prints around the superclass calls.
		System.out.println("onPause............");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy............");
	}
}
