/*
 * Reacts to the broadcast that reports on a sent SMS and turns its result code into follow-up
 * work. On success it starts the send request through whichever "sendsms" third-party instance is
 * registered. It also reports the outcome to an optional Handler. The sender must set smsType,
 * islogin and handler on this receiver before the broadcast arrives, because displaySendSMSResult
 * reads all three. Handler messages carry the outcome under the key "smsResult": 0 means success
 * and 1 means failure.
 */
package com.og.unite.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.og.unite.charge.third.SendSMSThird;
import com.og.unite.main.OGSdkThran;

import dravovan.SdkConfig;
import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

public class OGSMSReceiver extends BroadcastReceiver {

	public Handler handler = null;
	public int lastResult = -1;
	public int smsType = 0;// 短信类型
	public boolean islogin =false;
	
	
	public boolean isLoggedIn() {
		return islogin;
	}

	public void setLoggedIn(boolean islogin) {
		this.islogin = islogin;
	}

	public int getSmsType() {
		return smsType;
	}

	public void setSmsType(int sms_type) {
		this.smsType = sms_type;
	}
	
	/**
	 * Only intents with exactly this action are treated as SMS results; any other action is just
	 * logged.
	 */
	private static String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			OGSdkPub.logInfo("onReceive _intent  null ");
		} else if (intent.getAction() == null) {
			OGSdkPub.logInfo("onReceive _intent.getAction() null ");
		} else if(!intent.getAction().equals(SENT_SMS_ACTION))
			OGSdkPub.logInfo("onReceive _intent.getAction() = "+intent.getAction());
		else {
			
			
			// getResultCode is the code set for this broadcast by the sending side:
			// Activity.RESULT_OK counts as sent, and any other value goes to the failure branch.
			int code = this.getResultCode();
			OGSdkPub.logInfo("createSendSMS   code= "+code);
			
			this.displaySendSMSResult(code);
			
		}
	}
	
	/**
	 * 发送短信是否成功
	 * 
	 * @param code
	 *            短信发送状态
	 */
	private void displaySendSMSResult(int code) {
		String msg = "\u60a8\u7684\u77ed\u4fe1\u53d1\u9001\u5931\u8d25\uff0c\u53ef\u80fd\u5b58\u5728\u7f51\u7edc\u4e0d\u7a33\u5b9a\u6216\u5361\u7c7b\u9650\u5236\u7b49\u60c5\u51b5\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u65b0\u53d1\u9001\uff01";
		
		OGSdkPub.logInfo("sendSmsResult ===================================== "+code+SendSMSThird.getInstance().smsType);
		switch (code) {
			case Activity.RESULT_OK:// 短信发送成功
				OGSdkPub.logInfo("sms_type ========================== "+getSmsType());
				OGSdkPub.logInfo("sms_type ========================== "+getSmsType()+" islogin === "+isLoggedIn());
				// Type 3 while logged in posts message 9003 and stops there, so it skips the send
				// request. Type 3 while not logged in falls through to the normal success path.
				if(getSmsType() == 3){
				     if(isLoggedIn()){
				    	  if (handler != null) {
								Message message = new Message();
								message.what = 9003;
								message.getData().putInt("smsResult", 0);
								handler.sendMessage(message);
							}
						   break;
						}
				    }
					ThirdPartySdk thirdSdk = (ThirdPartySdk)ThirdInstanceFactory.instances.get("sendsms");
					// The registered instance is matched by its exact class name, so a subclass or
					// any other class takes the else branch.
					if(thirdSdk != null && thirdSdk.getClass().getName().equals("com.og.unite.charge.third.SendSMSThirdUP")) {
						OGSdkPub.logInfo("SendSMSThird给新后的XXruo() ========================== ");
						ThirdInstanceFactory.getThirdInstance(OGSdkThran.mApp, "sendsms").XXruo();
					}
					else {
						SendSMSThird.getInstance().postSendRequest( SdkConfig.smsSendParams );
					}
						// Type 1 gets no success message; every other type that reaches this point
						// gets 510003 with smsResult 0.
						if ((getSmsType() != 1) && (handler != null)) {
							Message message = new Message();
							message.what = 510003;
							message.getData().putInt("smsResult", 0);
							handler.sendMessage(message);
						}

					break;
			
			default: {
				
				msg = "\u60a8\u7684\u77ed\u4fe1\u53d1\u9001\u5931\u8d25\uff0c\u53ef\u80fd\u5b58\u5728\u7f51\u7edc\u4e0d\u7a33\u5b9a\u6216\u5361\u7c7b\u9650\u5236\u7b49\u60c5\u51b5\uff0c\u8bf7\u60a8\u7a0d\u540e\u91cd\u65b0\u53d1\u9001\uff01";

				// On failure type 3 gets no message, the reverse of the success path, where type 1
				// is the silent one.
				if ((getSmsType() != 3) 
						&& (handler != null)) {

					Message message = new Message();
					message.what = 510003;
					message.getData().putInt("smsResult", 1);
					handler.sendMessage(message);

				}
			}
		}

		OGSdkPub.logInfo("sendSmsResult code ==" + code + "///" + "(mhandler != null) ==" + (handler != null));

	}
}
