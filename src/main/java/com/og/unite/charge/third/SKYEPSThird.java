/*
 * Connects the charge controller to the Sky payment server. init sets up the SkyPayServer
 * singleton with a SkyEpsHandler bound to this object. orderDetails stores the order's statement
 * and passes the raw thirdStatement string to SkyEpsPayTask on a background thread. Empty or
 * unparsable orders are reported to OGSdkChargeControl as message 1004 with result code 3.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.skymobi.pay.sdk.SkyPayServer;

import dravovan.SkyEpsHandler;
import dravovan.SkyEpsPayTask;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SKYEPSThird extends ThirdPartySdk {
	
	private static SKYEPSThird third;
	public Activity activity;
	private SkyEpsHandler handle;
	public SkyPayServer payServer;
	public String myStatement;
	
	public SKYEPSThird(){
	}
	
	/**
	 * Creates the shared instance on the first call; later calls return the same instance.
	 */
	public static SKYEPSThird getInstance(){
		if(third==null){
			third=new SKYEPSThird();
		}
		return third;
	}
	
	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		this.activity=activity;
		OGSdkPub.logInfo("SKYEPSThird setmActivity...");
	}
	
	/*初始化*/
	@Override
	public void init(String param) {
		super.init(param);
		payServer = SkyPayServer.getInstance();
		// A return value of 0 is logged as success. Any other code is printed to standard error,
		// and init returns without retrying.
		int init = payServer.init(new SkyEpsHandler(SKYEPSThird.this));
		if(init==0){
			OGSdkPub.logInfo("SUCCESS SKYEPSThird init code:"+init);
		}else {
			System.err.println("SKYEPSThird init fail code :"+init);
		}
	}
	
	/*订单*/
	@Override
	public void orderDetails(String param) {
		super.orderDetails(param);
		String thirdStatement=null;
		Message msg = new Message();
		try {
			JSONObject object = new JSONObject(param);
			// The statement is kept in a public field, so it stays readable by other objects after
			// orderDetails returns.
			myStatement= object.getString("statement");
			thirdStatement=object.getString("thirdStatement");
			// thirdStatement is forwarded unchanged, without its contents being parsed.
			if(thirdStatement!=null && !thirdStatement.equals("")){
				skyepsPay(thirdStatement);
			}else {
				System.err.println("SKYEPSThird orderDetails thirdStatement is null “”....");
				msg.what = 1004;
				msg.getData().putInt("resultcode", 3);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			OGSdkPub.logInfo("SKYEPSThird..orderDetails...JSONException ="+e.getMessage());
			// Sends the same report as the empty-statement branch. This path is reached when
			// statement or thirdStatement is missing, or when the JSON is malformed.
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			e.printStackTrace();
		}
		
	}
	
	/* Runs the payment task on a new thread. */
	public void skyepsPay(String thirdStatement){
		new Thread(new SkyEpsPayTask(SKYEPSThird.this,thirdStatement)).start();
	}
	

}
