/*
 * Takes a game's payment request and stops payments from overlapping with the payFinished flag. It
 * hands the order to OGSdkChargeControl by posting message 1001 to the control's handler, which
 * opens the channel chooser. The same singleton is the listener for the order HTTP request.
 * onReceive, onError and onTimeOut turn the server's answer into a 1004 result message, or pass
 * the order to a third-party SDK instance. payFinished is cleared when a pay starts and set again
 * when a reply, an error or a final timeout arrives, or when the control delivers a result.
 * activity is static and shared with the callbacks, which use it to reach the control.
 */
package com.og.unite.charge;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;

import dravovan.HttpResponseListener;
import dravovan.SdkConfig;
import dravovan.PayCenterTask;
import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

import org.json.JSONObject;

public class OGSdkPayCenter implements HttpResponseListener{
	private OGSdkIPayCenter payCallback;
	/**
	 * Static and kept from the last accepted pay(). The HTTP callbacks and getActivity() read it,
	 * and it stays null until a first pay() passes its checks.
	 */
	private static Activity activity;
	private static OGSdkPayCenter instance;
	/**
	 * Public because OGSdkChargeControl.notifyPayResult also sets it back to true.
	 */
	public boolean payFinished = true;
	/**
	 * The control writes the chosen channel id here when it handles message 1002. onReceive uses
	 * its own local variable of the same name instead.
	 */
	public String payType = "";
	/**
	 * sendPayRequest sets this to true when the request went to any address other than
	 * SdkConfig.CHARGE_URL. onTimeOut retries through PayCenterTask only while it is true.
	 */
	public boolean saveTimeOutCharge = false;
  
	/**
	 * Lazily creates the one instance that both pay overloads use and that acts as the HTTP
	 * listener.
	 */
	public static OGSdkPayCenter getInstance(){
		if (instance == null)
			instance = new OGSdkPayCenter();
		return instance;
	}
	
	/**
	 * 游戏接入调用充值接口
	 * 充值结果回调
	 * 具体参数见OGSdkIPayCenter接口
	 */
	public void pay(Activity mActivity, int typeList, String roleName, String productID, String orderID,String extendData,
			OGSdkIPayCenter payCenter) {
		// A null activity, a null callback or an empty productID ends the payment at once with
		// code 21. The control is reached through the activity kept from an earlier pay, since
		// mActivity may be null here.
		if ((mActivity == null) ||(productID == null) || (productID.length() == 0) || payCenter == null) {
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 21);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			return;
		}
		OGSdkPub.logInfo("pay typelist == " + typeList  + "///rolename == " + roleName +
				 "//productID == " + productID + "//orderID == " + orderID + "//mPayFinish == " + payFinished + " extendData = " + extendData);
		// Only one payment runs at a time. While payFinished is false, the call is dropped and the
		// game gets no result.
		if (payFinished == true) {
			payFinished = false;
			// This must run before 1001 is posted, so that the chooser's setOrderInfo sees this
			// order's role, product and order id.
			OGSdkChargeControl.getInstance(mActivity).setParameter(roleName, productID,
					orderID,extendData, instance,payCenter);					// 为充值模块设定多个参数
			activity = mActivity;
			this.payCallback = payCenter;
			Message msg = new Message();
			msg.what = 1001; 
			msg.getData().putInt("typelist", typeList);
			OGSdkChargeControl.getInstance(mActivity).handler.sendMessage(msg);  // 开启渠道选择界面
		}
		return;
	} 

	/**
	 * 游戏接入调用充值接口
	 * 充值结果回调
	 * 具体参数见OGSdkIPayCenter接口
	 */
	public void pay(Activity mActivity, int typeList, String roleName, String productID, String orderID,String extendData, boolean isLoading,
			OGSdkIPayCenter payCenter) {
		if ((mActivity == null) ||(productID == null) || (productID.length() == 0) || payCenter == null) {
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 21);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			return;
		}
		OGSdkPub.logInfo("pay typelist == " + typeList  + "///rolename == " + roleName +
				 "//productID == " + productID + "//orderID == " + orderID + "//mPayFinish == " + payFinished + " extendData = " + extendData);
		if (payFinished == true) {
			payFinished = false;
			// The only difference from the other overload: the loading flag is stored before the
			// order, and notifyPayResult clears it again.
			OGSdkUser.getInstance().setLoading(isLoading);
			OGSdkChargeControl.getInstance(mActivity).setParameter(roleName, productID,
					orderID,extendData, instance,payCenter);					// 为充值模块设定多个参数
			activity = mActivity;
			this.payCallback = payCenter;
			Message msg = new Message();
			msg.what = 1001; 
			msg.getData().putInt("typelist", typeList);
			OGSdkChargeControl.getInstance(mActivity).handler.sendMessage(msg);  // 开启渠道选择界面
		}
		return;
	} 
	
	/**
	 * HttpRequester请求回调
	 */
	@Override
	public void onReceive(int id, String msg) {
		OGSdkPub.logInfo("onReceive msg == " + msg + " id ===== " + id);
		// Cleared before parsing, so a new pay() is accepted even when the reply cannot be parsed.
		payFinished = true;
		// A reply with id 2223 only reopens payments and posts no result.
		if(id == 2223)
			return;
		try {
			OGSdkPub.logInfo("onReceive msg ============================================== ");
			// A missing result, payType or clientExData key throws, and the catch turns that into
			// code 2.
			JSONObject resultObject = new JSONObject(msg);							// 服务端返回订单详情
			int result = resultObject.getInt("result");
			String payType = resultObject.getString("payType").toLowerCase();
			
			String tex = resultObject.getString("clientExData");
			if(tex == null) {
				tex = "";
			}
			
			OGSdkChargeControl.getInstance(activity).setClientExData(tex);
			ThirdPartySdk thirdPartySdk = ThirdInstanceFactory.getThirdInstance(activity, payType);		// 生成第三方实例
			// Result 0 hands the full reply to the third-party instance for the lower-cased
			// payType. With no instance, "qifan" reports code 27 with the server's thirdStatement
			// as the message, and any other type reports code 20. A non-zero result becomes the
			// result code, so 5 is delivered as code 5.
			if(result == 0) {
				if(thirdPartySdk != null) {
					thirdPartySdk.setmActivity(activity);
					thirdPartySdk.orderDetails(msg);
				} else {
					OGSdkPub.logInfo("ok ==================================== ok ");
					Message msg2 = new Message();
					msg2.what = 1004;
					if(payType.equals("qifan")){
						msg2.getData().putInt("resultcode", 27);
						msg2.getData().putString("resultmsg", resultObject.getString("thirdStatement"));
					}else
						msg2.getData().putInt("resultcode", 20);
					OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg2);
				}
			} else {
				Message msg3 = new Message();
				msg3.what = 1004;
				msg3.getData().putInt("resultcode", result);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg3);
			}
			
			
		} catch (Exception e) {
			Message msg23 = new Message();
			msg23.what = 1004;
			msg23.getData().putInt("resultcode", 2);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg23);
			e.printStackTrace();
		}
	}

	/**
	 * HttpRequester请求错误回调
	 */
	@Override
	public void onError(int id, int err) {
		// The error number itself becomes the result code.
		payFinished = true;
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", err);
		OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
	}

	/**
	 * HttpRequester请求超时
	 */
	@Override
	public void onTimeOut(int id) {
		OGSdkPub.logInfo("pay ontimeOut ==================================== " + "saveTimeOut_charge =  " + saveTimeOutCharge + "SdkConfig.CHARGE_URL = "+SdkConfig.CHARGE_URL + " = length = " + SdkConfig.CHARGE_URL.length());
		// With the flag set and a non-empty CHARGE_URL, the order goes to PayCenterTask on the UI
		// thread and payFinished stays false. A request sent to CHARGE_URL clears the flag, so its
		// own timeout ends with code 1004.
		if(saveTimeOutCharge && SdkConfig.CHARGE_URL.length() > 0)
			OGSdkThran.mApp.runOnUiThread(new PayCenterTask(this));
		else {
			payFinished = true;
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 1004);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取当前activity
	 */
	public static Activity getActivity() {
		return activity;
	}
	
}
