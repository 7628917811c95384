/*
 * Connects the Purchase billing SDK to the ThirdPartySdk base class and reports each result to
 * OGSdkChargeControl. setmActivity must run before init, because init, order and the result
 * messages all use the stored activity. init reads appid and appkey from JSON and sets up the
 * static Purchase. orderDetails parses an order, saves its statement in mStatement and posts
 * YDMM_BUY to the base handler. handleMessage then calls onclickBuy, and the SDK reports back
 * through onBillingFinish, which sends message 1004 with resultcode 0 plus the saved statement, or
 * resultcode 3 alone.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.util.HashMap;

import dravovan.ThirdPartySdk;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class YdmmUniteThird extends ThirdPartySdk implements OnPurchaseListener{
	/**
	 * Set only by setmActivity; null until then, and init, order, the Toast and the charge-control
	 * lookup all pass it on.
	 */
	private Activity myActivity=null;
	private int initCode=0;
	/**
	 * Statement of the most recent orderDetails call; onBillingFinish sends it back as "orderid",
	 * so a second order before the first finishes replaces it.
	 */
	private String mStatement="";
	public static final int YDMM_BUY=30000;
	/**
	 * Static and assigned in init; until init runs it is null, and onclickBuy catches the
	 * resulting exception and only prints it.
	 */
	public static Purchase purchase;
	public YdmmUniteThird() {
		super();
	}
	private static YdmmUniteThird mYdmm = null;
	/**
	 * Creates one instance on first call and returns that same one afterward; the public
	 * constructor can still make others.
	 */
	public static YdmmUniteThird getInstance(){
		if (mYdmm == null) {
			mYdmm = new YdmmUniteThird();
		}
		return mYdmm;
	}
	@Override
	public void setmActivity(Activity activity) {
		super.setmActivity(activity);
		myActivity=activity;
		OGSdkPub.printLog("YdmmUniteThird setmActivity...");
	}

	@Override
	public void init(String data) {
		super.init(data);
		OGSdkPub.printLog("YdmmUniteThird..init...Json ="+data);
		String appid="";
		String appkey="";
		try {
			JSONObject json=new JSONObject(data);
			// Fetched before the keys are read, so purchase is set even when appid or appkey is
			// missing and init stops at the JSONException.
			purchase = Purchase.getInstance();
			appid=json.getString("appid");
			appkey=json.getString("appkey");
			purchase.setAppInfo(appid, appkey);
			OGSdkPub.printTagLog("dev", YdmmUniteThird.class, "YdmmUniteThird..init...appid ="+appid+"//appkey == "+appkey);
			try {
				// Passes this as the listener, so onInitFinish later receives the init result.
				purchase.init(myActivity, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			OGSdkPub.printTagLog("dev", YdmmUniteThird.class, "YdmmUniteThird..init...JSONException ="+e.getMessage());
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		OGSdkPub.printLog("YdmmUniteThird...msg.what == "+msg.what);
		// Only YDMM_BUY is handled; every other code is just logged.
		switch (msg.what) {
		case YDMM_BUY:
			int count=msg.getData().getInt("count");
			String mPayCode=msg.getData().getString("mPayCode");
			// This local shadows the field; the buy uses the statement carried in the message
			// bundle.
			String mStatement=msg.getData().getString("mStatement");
			onclickBuy(mPayCode,count,mStatement);
			OGSdkPub.printLog("YdmmUniteThird initializeApp");
			break;

		default:
			break;
		}
	}

	/**
	 * 支付完成后的回调函数。
	 * OrderId : 订单ID
	 * Paycode : 支付代码
	 * TradeID : 第三方交易流水
	 * LeftDay : 剩余时间
	 */
	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		String result = "";
		String OrderId = null;
		String Paycode = null;
		String mTradeID = null;
		String LeftDay = null;
		
		OGSdkPub.printTagLog("dev", YdmmUniteThird.class, "code --->"+code);
		// Codes 102, 104 and 1001 count as success; any other code goes to the failure branch.
		if(code == 102 || code ==104||code ==1001 )//订单请求成功
		{
			result = "订购结果：订购成功";	
			// With a success code but a null map, no message reaches the charge control.
			if (arg1 != null) {
				LeftDay = (String) arg1.get("LeftDay");
				// Each field is appended only when non-blank: LeftDay "  " is skipped, while
				// OrderId "A1" adds ",OrderID ： A1".
				if ((LeftDay != null) && (LeftDay.trim().length() != 0)) {
					result = result +  ",剩余时间 ： "+LeftDay;
				}
				OrderId = (String) arg1.get("OrderId");
				if ((OrderId != null) && (OrderId.trim().length() != 0)) {
					result = result +  ",OrderID ： "+OrderId;
				}
				Paycode = (String) arg1.get("Paycode");
				if ((Paycode != null) && (Paycode.trim().length() != 0)) {
					result = result + ",Paycode:" + Paycode;
				}
				mTradeID = (String) arg1.get("TradeID");
				if ((mTradeID != null) && (mTradeID.trim().length() != 0)) {
					result = result + ",tradeID:" + mTradeID;
				}
				Message message = new Message();
				message.what = 1004;
				message.getData().putInt("resultcode",0);
				message.getData().putString("orderid", mStatement);
				OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
				OGSdkPub.printLog("YdmmUniteThird onBillingFinish ORDER_OK"
					+ " result == " + result+"//result == "+result);
			}
		} else {
			// Failure reports resultcode 3 without an orderid and takes the text from
			// Purchase.getReason.
			result = "订购结果：" + Purchase.getReason(code);
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode",3);
			OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
			OGSdkPub.printLog("YdmmUniteThird onBillingFinish ORDER_no-ok"
				+ " result == " + result);
		}
	}

	@Override
	public void onInitFinish(int code) {
		// Stored and logged in onclickBuy only; the Toast shows just for code 100.
		initCode=code;
		OGSdkPub.printLog("YdmmUniteThird onInitFinish code == "+code);
		if(code == 100){
			String result = Purchase.getReason(code);
			Toast.makeText(myActivity, result, Toast.LENGTH_SHORT).show(); 
			OGSdkPub.printLog("YdmmUniteThird onInitFinish code == "+code+"//result == "+result);

			
		}

	}
	//许可证查询完毕后作回调
	@SuppressWarnings("rawtypes")
	@Override
	public void onQueryFinish(int code, HashMap arg1) {

		OGSdkPub.printLog("YdmmUniteThird onQueryFinish license finish, status code = "+ code );
		String result = "查询成功,该商品已购买";
		String LeftDay = null;
		String OrderId = null;
		String Paycode = null;
		// Only code 101 reads the map, so arg1 must not be null there; the result is logged and
		// not forwarded.
		if(code == 101)//订购关系有效
		{
			LeftDay = (String) arg1.get("LeftDay");
			if ((LeftDay != null) && (LeftDay.trim().length() != 0)) {
				result = result +  ",剩余时间 ： "+LeftDay;
			}
			OrderId = (String) arg1.get("OrderId");
			if ((OrderId != null) && (OrderId.trim().length() != 0)) {
				result = result +  ",OrderID ： "+OrderId;
			}
			Paycode = (String) arg1.get("Paycode");
			if ((Paycode != null) && (Paycode.trim().length() != 0)) {
				result = result + ",Paycode:" + Paycode;
			}
		}
		else //其他信息
		{
			result = "查询结果：" + Purchase.getReason(code);
		}
		OGSdkPub.printLog("YdmmUniteThird onQueryFinish license finish, status result = "+ result );
		
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {

	}
	public void onBeforeDownload() {};
	public void onBeforeApply() {};
	public void onAfterApply() {};
	public void onAfterDownload() {};

	
	@Override
	public void orderDetails(String data) {
		super.orderDetails(data);
		OGSdkPub.printTagLog("dev", YdmmUniteThird.class, "[YdmmUniteThird][orderDetails] ==order== "+data);
		try {
			JSONObject object=new JSONObject(data);
			// getString and getInt throw when "statement", "count" or "payCode" is absent, which
			// leads to the catch below.
			mStatement=object.getString("statement");
			int count=object.getInt("count");
			String mPayCode=object.getString("payCode");
			if(mStatement!=null){
				Message message = new Message();//发送消息，在handler中发起购买
				message.what =YDMM_BUY;
				message.getData().putInt("count", count);
				message.getData().putString("mPayCode", mPayCode);
				message.getData().putString("mStatement", mStatement);
				// Going through mhandler makes the purchase start in handleMessage instead of in
				// this call.
				mhandler.sendMessage(message);		
				OGSdkPub.printLog("YdmmUniteThird.1.mStatement =null =" + (mStatement == null)+"//count == "+count+"//mPayCode = "+mPayCode);
			}else{
				OGSdkPub.printLog("YdmmUniteThird.2.mStatement =null =" + (mStatement == null));
			}
		} catch (JSONException e) {
			// Any parse failure reports resultcode 3 to the charge control, the same as a failed
			// payment.
			Message message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode",3);
			OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
			e.printStackTrace();
			OGSdkPub.printLog("YdmmUniteThird..init...JSONException ="+e.getMessage());
		}
	};
    
    /**
     * 购买
     *@param payCode 计费点代码
     *@param count 购买套数
     *@param mOrderId 商户订单号
     *
     * */
	public void onclickBuy(String payCode,int count, String mOrderId) {
		try {
			OGSdkPub.printLog("YdmmUniteThird onclickBuy payCode == "+payCode+"// count == "+count+"//initCode ==" +initCode+"//statement == "+mOrderId);
			// Passes this as the listener, so the outcome arrives in onBillingFinish.
			purchase.order(myActivity, payCode, count, mOrderId, true, this);//有UI界面的购买请求接口调用。 	
			}catch(Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Sends message 1004 with the given code as resultcode, the same message shape as the billing
	 * callbacks.
	 */
	private void showCodeMsg(int code)
	{
		Message message = new Message();
		message.what = 1004;
		message.getData().putInt("resultcode",code);
		OGSdkChargeControl.getInstance(myActivity).handler.sendMessage(message);
	}
}
