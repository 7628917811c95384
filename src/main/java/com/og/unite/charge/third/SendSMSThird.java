/*
 * Pay channel that sends one text message per order: orderDetails parses the order and calls
 * dispatchSms, which writes SdkConfig.smsSendParams, swaps in a fresh OGSMSReceiver for the sent
 * broadcast and sends the message with a PendingIntent for it. smsType and statement are shared
 * between dispatchSms and handleMessage, so a later send overwrites what the earlier result will
 * be reported with. setmActivity must run before orderDetails because dispatchSms and the error
 * path both use the stored activity. postSendRequest, relaySmsRequest and onTimeOut form the
 * report chain, and the HTTP callbacks come back here as a HttpResponseListener.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.SmsManager;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSMSReceiver;
import com.og.unite.common.OGSdkPub;

import java.util.ArrayList;
import java.util.List;

import dravovan.BubUrlSmsTask;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.SdkConfig;
import dravovan.SendBubSmsTask;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信支付：orderDetails 读订单的 statement、sendCode(端口)、payCode(短信内容) 发短信。
 * OGSMSReceiver 收到 "SENT_SMS_ACTION" 后向 sendUrl 报告(9000，超时依次换 sendBub_url 9002、bub_url 9001)，
 * 并以 510003(smsResult 0 已发 / 1 失败) 交回 mhandler；支付短信(类型 2)再以 1004 报给充值控制(0 / 3)。
 */
public class SendSMSThird extends ThirdPartySdk implements HttpResponseListener {
	private static SendSMSThird instance = null;
	private static final int SMS_TYPE_PAY = 2;
	/**
	 * Type of the most recent dispatch; handleMessage reports to the charge control only while it
	 * equals SMS_TYPE_PAY.
	 */
	public int smsType = 0;
	private Activity activity;
	/**
	 * Order id of the current pay message, sent as orderid with the result and put into
	 * smsSendParams.
	 */
	private String statement = "";
	/**
	 * Body posted under the key sms by relaySmsRequest; set by postSendRequest and reused by each
	 * fallback request.
	 */
	private String sendParams = "";
	private OGSMSReceiver receiver;

	/** 由模块表反射创建时，getInstance 取到的就是这个实例 */
	public SendSMSThird() {
		instance = this;
	}

	/**
	 * Creates an instance only when none exists; a later public construction replaces the stored
	 * one.
	 */
	public static SendSMSThird getInstance() {
		if (instance == null)
			instance = new SendSMSThird();
		return instance;
	}

	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		this.activity = activity;
	}

	@Override
	public void orderDetails(String json) {
		super.orderDetails(json);
		OGSdkPub.logInfo("[SendSMSThird][orderDetails] ==order== " + json);
		try {
			JSONObject order = new JSONObject(json);
			statement = order.getString("statement");
			// sendCode is the destination number and payCode the message text; false is passed to
			// the receiver as its logged-in flag.
			dispatchSms(order.getString("sendCode"), order.getString("payCode"), SMS_TYPE_PAY, false);
		} catch (JSONException e) {
			// A missing field reports resultcode 3, the same code as a failed send, with no
			// orderid.
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}

	/**
	 * 发短信，发送结果由新注册的 OGSMSReceiver 收取
	 */
	public void dispatchSms(String phoneNum, String content, int type, boolean flag) {
		OGSdkPub.logInfo("[SendSMSThird][dispatchSms] " + phoneNum + " type = " + type);
		smsType = type;
		// Example: type 2, statement abc and number 123 give
		// {"statement":"abc","sendCode":"123","smsType":2}; any other type writes an empty
		// statement.
		SdkConfig.smsSendParams = "{\"statement\":\"" + (type == SMS_TYPE_PAY ? statement : "") + "\",\"sendCode\":\""
				+ phoneNum + "\",\"smsType\":" + type + "}";
		Context context = activity.getApplicationContext();
		// Unregisters the previous receiver first so only one listens for SENT_SMS_ACTION;
		// otherwise an older receiver would also report the new send.
		if (receiver != null)
			context.unregisterReceiver(receiver);
		receiver = new OGSMSReceiver();
		receiver.handler = mhandler;
		receiver.setSmsType(type);
		receiver.setLoggedIn(flag);
		context.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
		// Request code 0 with no flags, so every send uses the same PendingIntent; no delivery
		// intent is passed, so only the sent result is observed.
		PendingIntent sent = PendingIntent.getBroadcast(context, 0, new Intent("SENT_SMS_ACTION"), 0);
		SmsManager.getDefault().sendTextMessage(phoneNum, null, content, sent, null);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Maps smsResult 0 to resultcode 0 and any other value to 3; messages for other types are
		// handled only by the superclass.
		if (msg.what == 510003 && smsType == SMS_TYPE_PAY) {
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", msg.getData().getInt("smsResult") == 0 ? 0 : 3);
			message.getData().putString("orderid", statement);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(message);
		}
	}

	/**
	 * 告诉服务端短信已发出
	 */
	public void postSendRequest(String params) {
		sendParams = params;
		// Request id 9000 marks the first address, and onTimeOut chooses the next fallback from
		// it.
		relaySmsRequest(this, SdkConfig.sendSmsUrl, 9000);
	}

	/**
	 * Static so the fallback tasks can call it with another address and id; posts one form field,
	 * sms, holding the saved parameters, with two 15000 ms timeouts.
	 */
	public static void relaySmsRequest(SendSMSThird third, String url, int requestId) {
		List<String> keys = new ArrayList<String>();
		keys.add("sms");
		List<String> values = new ArrayList<String>();
		values.add(third.sendParams);
		new HttpRequester(third, requestId).postData(third.activity, url, null, keys, values, 15000, 15000);
	}

	/**
	 * Responses and errors are only logged; neither starts another request.
	 */
	public void onReceive(int requestId, String ret) {
		OGSdkPub.logInfo("[SendSMSThird]onReceive " + requestId + " " + ret);
	}

	public void onError(int requestId, int errorCode) {
		OGSdkPub.logInfo("[SendSMSThird]onError " + requestId + " " + errorCode);
	}

	public void onTimeOut(int requestId) {
		OGSdkPub.logInfo("[SendSMSThird]onTimeOut " + requestId);
		// Timeouts move along a chain on the UI thread: 9000 runs SendBubSmsTask and 9002 runs
		// BubUrlSmsTask; any other id, including the last step, ends the chain.
		if (requestId == 9000)
			activity.runOnUiThread(new SendBubSmsTask(this));
		else if (requestId == 9002)
			activity.runOnUiThread(new BubUrlSmsTask(this));
	}
}
