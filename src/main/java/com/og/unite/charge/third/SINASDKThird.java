/*
 * Connects the charge controller to the Sina payment SDK. init reads appkey from its JSON,
 * initializes the SDK session with the stored activity and registers the key. orderDetails reads
 * the order's statement and a nested JSON string holding amount and productDesc, then hands the
 * payment to SinaPayTask on a background thread. Invalid orders are reported to OGSdkChargeControl
 * as message 1004 with result code 3. setmActivity must be called before init and orderDetails.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.utils.PayUtil;

import dravovan.SinaPayTask;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SINASDKThird extends ThirdPartySdk{
	private static SINASDKThird third;
	public Activity activity;
	public String statement;
	private final int SINAPAY =1;
	
	public SINASDKThird(){}
	
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards. The
	 * public constructor still allows separate instances to be created.
	 */
	public static SINASDKThird getInstance(){
		if(third==null){
			third= new SINASDKThird();
		}
		return third;
	}
	
	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		this.activity=activity;
		OGSdkPub.logInfo("SINASDKThird setmActivity...");
	}
	
	/*取初始化参数控制。*/
	@Override
	public void init(String param) {
		super.init(param);
		String appkey=null;
		try {
			JSONObject object=new JSONObject(param);
			appkey=object.getString("appkey");
			// This runs before the key check, so the session is initialized even when the key is
			// empty.
			Session.initSession(activity);
			if(appkey.equals("")||appkey==null){
				System.err.println("SINASDK pay appkey is null or “”.............");
			}else {
				PayUtil.register(activity, appkey);
				OGSdkPub.logInfo("SINASDKThird PayUtil.register...");
			}
		} catch (JSONException e) {
			// A parse failure in init is only printed; no result message is sent to the
			// controller.
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void orderDetails(String param) {
		super.orderDetails(param);
		String amount=null;
		String productDesc=null;
		Message msg;
		// A single message object serves both failure paths below.
		msg = new Message();
		try {
			JSONObject object = new JSONObject(param);
			statement = object.getString("statement");
			String thirdStatement=object.getString("thirdStatement");
			// thirdStatement is itself a JSON string, for example
			// "{\"amount\":\"6\",\"productDesc\":\"coins\"}", so it is parsed a second time here.
			JSONObject js =new JSONObject(thirdStatement);
		    amount=js.getString("amount");
			productDesc=js.getString("productDesc");
			// Payment starts only if both amount and productDesc are non-empty.
			if(amount!=null && !amount.equals("") && productDesc!=null && !productDesc.equals("")){
				sinasdkPay(amount,productDesc);
			}else {
				System.err.println("SINASDKThird orderDetails amount or productDesc is null “”....");
				msg.what = 1004;
				msg.getData().putInt("resultcode", 3);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			}	
		} catch (JSONException e) {
			// This path is reached when statement, thirdStatement, amount or productDesc is
			// missing, or when either JSON level is malformed.
			OGSdkPub.logInfo("SINASDKThird...orderDetails ="+e.getMessage());
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	
	/**
	 * The task runs on a new thread, so orderDetails returns before payment finishes. The task takes
	 * (orderId, amount): the order id is the statement.
	 */
	public void sinasdkPay(String amount,String productDesc){
		new Thread(new SinaPayTask(SINASDKThird.this,statement,amount)).start();
	}

	
}
