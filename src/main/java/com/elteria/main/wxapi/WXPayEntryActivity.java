/*
 * Receives the result WeChat sends back after a payment and passes it to the charge control
 * handler as a message. onCreate builds the WeChat API from the inherited appId and lets it
 * dispatch the launching intent to onResp. It then finishes at once, so the activity never stays
 * on screen. onNewIntent does the same for a later intent. onResp turns the WeChat error code into
 * a result code and sends it, together with the inherited orderId, under message code 1004.
 */
package com.elteria.main.wxapi;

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

/**
 * 使用微信支付，需要继承WXPayEntryActivity
 * 
 */
public class WXPayEntryActivity extends WXPayEntryActivityAbstract implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OGSdkPub.logInfo("wxpay activity...");
		if (debug) {
			Log.d("dev weixin", "");

		}
		try {
			// handleIntent calls back onReq or onResp on this object. Any exception is only
			// printed, and finish still runs afterwards.
			wxApi = WXAPIFactory.createWXAPI(this, appId);
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();	
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that later getIntent calls return the newest intent, not the one that started
		// the activity.
		setIntent(intent);		
		wxApi.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Message msg = new Message();
		// 类型 5: 微信支付结果
		if (resp.getType() == 5) {

			// Success maps to result code 0, user cancel to 24 and every other error code to 3.
			// Each branch sends the result with the same orderid.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (debug) {
					Log.d("dev weixin", "WeixinPay errcode0:" + resp.errCode);
				}
				msg.what = 1004;
				msg.getData().putInt("resultcode", 0);
				msg.getData().putString("orderid", orderId);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (debug) {
					Log.d("dev weixin", "WeixinPay errcode2:" + resp.errCode);
				}
				msg.what = 1004;
				msg.getData().putInt("resultcode",
						24);
				msg.getData().putString("orderid", orderId);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
				break;
			default:
				if (debug) {
					Log.d("dev weixin", "WeixinPay errcodeDefault:" + resp.errCode);
				}
				msg.what = 1004;
				msg.getData().putInt("resultcode", 3);
				msg.getData().putString("orderid", orderId);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
				break;
			}
		} else {
			// Responses of any other type are only logged when debug is set, and no message is
			// sent for them.
			if (debug) {
				Log.d("dev weixin", "WeixinPay BaseResp getType is:" + resp.getType());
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
