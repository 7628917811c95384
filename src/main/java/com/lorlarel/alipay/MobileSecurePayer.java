/*
 * Runs one payment at a time: mbPaying refuses a second call while set, and pay clears it itself
 * only when binding fails. pay binds the secure pay service and hands the work to a
 * RemoteServiceCallback, an AlipayServiceConnection and a MobileSecurePayTask thread, each
 * constructed with this payer. The public fields lock, mAlixPay, mCallback, mActivity and
 * mAlixPayConnection are left open for those classes to read and set.
 */
package com.lorlarel.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import dravovan.AlipayServiceConnection;
import dravovan.MobileSecurePayTask;
import dravovan.RemoteServiceCallback;

/**
 * 绑定支付宝安全支付服务并发起支付，结果以 what 发回给调用者的 handler（obj 为结果串）
 */
public class MobileSecurePayer {
	public static String TAG = "MobileSecurePayer";

	public Object lock = new Object();
	public IAlixPay mAlixPay = null;
	public IRemoteServiceCallback mCallback;
	public boolean mbPaying = false;
	public Activity mActivity = null;
	public ServiceConnection mAlixPayConnection;

	public boolean pay(String strOrderInfo, Handler callback, int myWhat, Activity activity) {
		// A call made while a payment is running returns false and sends nothing to the handler.
		if (mbPaying) {
			return false;
		}
		mbPaying = true;
		mActivity = activity;
		mCallback = new RemoteServiceCallback(this);
		mAlixPayConnection = new AlipayServiceConnection(this);
		// The intent action is the interface's full class name, and setPackage restricts it to the
		// secure pay service package.
		Intent intent = new Intent(IAlixPay.class.getName());
		intent.setPackage(PartnerConfig.ALIPAY_PLUGIN_PACKAGE);
		// Binds through the application context so the binding does not belong to the activity.
		if (!mActivity.getApplicationContext().bindService(intent, mAlixPayConnection, Context.BIND_AUTO_CREATE)) {
			// 服务绑定不上：以空结果通知，调用者按支付失败处理
			BaseHelper.log(TAG, "bindService failed");
			mbPaying = false;
			Message msg = new Message();
			msg.what = myWhat;
			callback.sendMessage(msg);
			return false;
		}
		// On success the order string, what code and handler go to the task on a new thread, off
		// the UI thread.
		new Thread(new MobileSecurePayTask(this, strOrderInfo, myWhat, callback)).start();
		return true;
	}
}
