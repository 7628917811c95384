/*
 * Drives one payment at a time through messages posted to its handler. 1001 shows the channel
 * chooser, 1003 maps a pressed button to a pay type, 1002 builds, signs and posts the order
 * request, and 1004 delivers a result to the game. It keeps the order values from setParameter and
 * the clientExData returned by the server, and both the request body and the result string are
 * built from them. So setParameter must run before any other step of a payment. OGSdkPayCenter is
 * the HTTP listener for the request and feeds the outcome back here as 1004 messages.
 */
package com.og.unite.charge.control;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.charge.OGSdkIPayCenter;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import dravovan.ChargeHandler;
import dravovan.HttpRequester;
import dravovan.SdkConfig;
import dravovan.PayChannelConfig;
import dravovan.PayChooseView;
import dravovan.AppConfig;

import org.json.JSONObject;

public class OGSdkChargeControl {
	
	private static OGSdkChargeControl instance;

	/**
	 * Set for each payment by setParameter. The chooser, the request body and combineResultMsg all
	 * read them.
	 */
	private String roleName, productId, orderId,extendData;	// 外部传入的一些参数
	/**
	 * Given to HttpRequester as the listener. notifyPayResult also reopens its payFinished flag.
	 */
	private OGSdkPayCenter payCenter;										// 充值中心
	private Activity activity;
	/**
	 * Upper-cased channel of the last request. It is set only after every request field was added
	 * without error.
	 */
	private String currentPayType = "";
	/**
	 * Raw JSON text from the server reply, pasted without quotes into the result string. The "{}"
	 * default keeps that string valid before any reply arrives.
	 */
	private String clientExData = "{}";
	/**
	 * Built once, on the first request. It names the two posted values in the same order as the
	 * list, which holds the JSON body and then its signature.
	 */
	private List<String> signFields;
	
	
	/**
	 * Both classes post every step of the flow as a Message to this handler, which is built around
	 * this control.
	 */
	public Handler handler = new ChargeHandler(this);
	
	public OGSdkChargeControl(Activity mActivity) {
		activity = mActivity;
	}
	
	/**
	 * A later non-null activity replaces the kept one, so the chooser and the loading dialog open
	 * on the game's current activity.
	 */
	public static OGSdkChargeControl getInstance(Activity mActivity) {
		// The first call creates the singleton even when the activity is null. A null argument
		// never clears the activity already kept.
		if (instance == null)
			instance = new OGSdkChargeControl(mActivity);
		else if (mActivity != null)
			instance.activity = mActivity;
		return instance;
		
	}
	
	/**
	 * 处理充值流程中的消息
	 */

	public void handleMessage(Message msg) {
		try{
			OGSdkPub.logInfo("[handleMessage]msg = " + msg.what);
			switch (msg.what) {
				case 1001: // 充值请求
					int typeList = (msg.getData().getInt("typelist"));
					PayChooseView.getInstance(activity).setOrderInfo(roleName, productId, orderId);
					setViewVisible(true, typeList);
					break;

				case 1002: // 充值请求
					// The chosen channel is stored on OGSdkPayCenter before sending, and this
					// first request always goes to SdkConfig.orderUrl.
					OGSdkPayCenter.getInstance().payType = msg.getData().getString("paytype");
					sendPayRequest(OGSdkPayCenter.getInstance().payType, SdkConfig.orderUrl);
					break;

				case 1003: // 充值界面点击事件回调,并开启充值请求
					onButtonClick(msg.getData().getString("button"));
					break;
				case 1004: // 充值结果回调
					OGSdkPub.logInfo("loop ============================MSG_ID_PAY_RESULTNOTIFY ");
					int resultCode = msg.getData().getInt("resultcode");
					String resultMsg = msg.getData().getString("resultmsg");
					String thranOrder = msg.getData().getString("orderid");
					// Code 27 already carries the server's readable message, so it is passed on
					// unchanged. Every other code gets the JSON string from combineResultMsg.
					if(resultCode == 27)
						notifyPayResult(resultCode, resultMsg);
					else
						notifyPayResult(resultCode, combineResultMsg(resultCode, thranOrder));
					break;
			}
		}catch(Exception e){
			// Any exception while handling a message becomes a code 22 result, so the game still
			// receives a callback. One thrown while delivering a result (1004) is not reposted.
			if (msg.what == 1004)
				return;
			Message err = new Message();
			err.what = 1004;
			err.getData().putInt("resultcode", 22);
			handler.sendMessage(err);
		}
	}

	/**
	 * 设定外部参数
	 */
	public void setParameter(String roleName, String productID, String orderID,String extendData,
			OGSdkPayCenter payCenter, OGSdkIPayCenter gamePayCenter) {
		// A null role, order or extend value is stored as "", so the request and the result string
		// never carry null. productId is kept as given, since pay() rejects null or empty values.
		// clientExData is "{}" until this order's reply sets it.
		this.roleName = (roleName == null) ? "" : roleName;
		this.productId = productID;
		this.orderId = (orderID == null) ? "" : orderID;
		this.payCenter = payCenter;
		this.extendData = (extendData == null)? "" :extendData;
		this.clientExData = "{}";
		this.payCallback = gamePayCenter;
		OGSdkPub.logInfo("[messageControl]mPayCenter 1111==null = " + (payCenter == null));
		OGSdkPub.logInfo("[setParameter]mProductID = " + this.productId);
	}

	/**
	 * 控制充值界面是否显示
	 */
	public void setViewVisible(boolean isVisible, int typelist) {
		// Only builds the chooser list; isVisible is just logged.
		PayChooseView.getInstance(activity).initPayList(typelist);
		OGSdkPub.logInfo("[viewControl]isVisible = " + isVisible + "//typelist == " + typelist);
	}

	/**
	 * 向支付中心发送下单请求
	 */
	public void sendPayRequest(String payType, String url) {
		// 记录本次请求地址是否为CHARGE_URL，供超时处理使用
		if(SdkConfig.CHARGE_URL.equals(url))
			OGSdkPayCenter.getInstance().saveTimeOutCharge = false;
		else
			OGSdkPayCenter.getInstance().saveTimeOutCharge = true;
		OGSdkPub.logInfo("[messageControl]type = " + payType);
		// Ends up as [request JSON, MD5 signature].
		List<String> list = new ArrayList<String>();

		JSONObject param = new JSONObject();
		try {
			
			param.put("appId", AppConfig.getInstance().getAppId());
			param.put("roleName", roleName);
			param.put("orderId", orderId);
			param.put("productid", productId);
			// The server gets the channel upper-cased, and onReceive lower-cases the payType it
			// sends back.
			param.put("payType", payType.toUpperCase());
			param.put("extendData", extendData);
			param.put("channel", AppConfig.getInstance().getChannel());			
			param.put("imei", OGSdkPub.getImei(activity));
			param.put("imsi", OGSdkPub.getImsi(activity));				
			param.put("phone", OGSdkPub.getPhoneNumber(activity));
			param.put("smsCenter","");
			param.put("iccid", OGSdkPub.getIccid(activity));
			param.put("packageId",  OGSdkPub.getPackageName(activity));
			param.put("versionName",  OGSdkPub.getVersionName(activity));
			param.put("versionCode",  OGSdkPub.getVersionCode(activity));
			param.put("mac", OGSdkPub.getUniqueID(1));
			param.put("sessionid", OGSdkUser.getInstance().getmSessionID());
			param.put("appname", AppConfig.getInstance().getAppName());
			param.put("language", OGSdkPub.getLanguage(activity));
			
			
			// 手机信息
			param.put("phonetype", OGSdkPub.getModel());
			param.put("phonepixel", OGSdkPub.getScreenResolution(activity));
			param.put("phonesystem", OGSdkPub.getOsName());
			param.put("systemversion", OGSdkPub.getOsVersion());
			param.put("phoneuuid", OGSdkPub.getUniqueDeviceId(activity));
			
			currentPayType = payType.toUpperCase();
			
		} catch (Exception e) {
			// A failure while gathering fields ends the payment with code 22, and nothing is sent.
			e.printStackTrace();
			list.clear();
			Message msg1 = new Message();
			msg1.what = 1004;
			msg1.getData().putInt("resultcode", 22);
			handler.sendMessage(msg1);
			return;
		}
		list.add(param.toString());
		OGSdkPub.logInfo("[messageControl].js = " + param.toString());
		try {
			// The signature is the MD5 of the UTF-8 bytes of the JSON text followed by the app's
			// sign key. An encoding failure ends the payment with code 23.
			String md5 = OGSdkPub.getMd5((param.toString() + AppConfig.getInstance().getSignKey()).getBytes("UTF-8"));
			list.add(md5);
		} catch (UnsupportedEncodingException e) {
			list.clear();
			Message msg1 = new Message();
			msg1.what = 1004;
			msg1.getData().putInt("resultcode", 23);
			handler.sendMessage(msg1);
			return;
		}
		if(signFields == null){
			signFields = new ArrayList<String>();
			signFields.add("product");
			signFields.add("sign");
		}
		
		// The request is sent only when SdkConfig.orderUrl is longer than 5 characters, with 15000 ms
		// for each timeout. Otherwise the payment ends with code 25.
		if(SdkConfig.orderUrl.length()>5)
			new HttpRequester(payCenter, 1).postData(activity, url, null, signFields, list, 15000, 15000);
		else{
			Message msg1 = new Message();
			msg1.what = 1004;
			msg1.getData().putInt("resultcode", 25);
			handler.sendMessage(msg1);
		}
	}

	/**
	 * The three branches cover every case, so msg.what is always set. A known button sends its own
	 * id as the pay type. An unknown one falls back to PayChannelConfig.defaultChannel when that
	 * config is enabled, and otherwise ends with code 20.
	 */
	public void onButtonClick(String buttonID) {
		OGSdkPub.logInfo("[buttonControl]buttonID = " + buttonID);
		Message msg = new Message();
		// Only whether the button id has an entry is used here, not the class name itself.
		String mClassName = (String) OGSdkThran.mTypeConfig.get(buttonID);
		if (mClassName == null && PayChannelConfig.enabled) {
			msg.what = 1002;
			msg.getData().putString("paytype", PayChannelConfig.defaultChannel);
			OGSdkPub.logInfo("[buttonControl]buttonID = " + buttonID + "//mClassName == null == " + (mClassName == null));
		} else if (mClassName == null && !PayChannelConfig.enabled) {
			msg.what = 1004;
			msg.getData().putInt("resultcode", 20);
		} else if (mClassName != null) {
			msg.what = 1002;
			msg.getData().putString("paytype", buttonID);
			OGSdkPub.logInfo("[buttonControl]buttonID = " + buttonID + "//mClassName == null == " + (mClassName == null));
		}
		handler.sendMessage(msg);
	}

	/**
	 * The second argument is the result text (JSON from combineResultMsg, or the raw message for
	 * code 27), not an order id. Loading is cleared and payments reopened before the game is
	 * called. The game is called only when setParameter has stored a callback.
	 */
	public void notifyPayResult(int resultID, String orderID) {
		OGSdkPub.logInfo("[resultControl]resultID = " + resultID);
		OGSdkUser.getInstance().setLoading(false);
		OGSdkPub.hideLoading();
		if(payCenter != null){
			payCenter.payFinished = true;
		}
		if(payCallback != null)
			payCallback.onPayResult(resultID, orderID);
	}

	/**
	 * Example: result 0, role "r", order "o1", extendData "", default clientExData and a null
	 * thranOrder give {"result":"0","username":"r","orderid":"o1","extendData":"","clientExData":
	 * {},"thranorder":""}. The result number is quoted, but clientExData is not.
	 */
	public String combineResultMsg(int resultID, String thranOrder){
		if(thranOrder == null)
			thranOrder = "";
		
		String msg = "";
		String id = "{\"result\":\"" + resultID + "\"," ;
		String name = id + "\"username\":\"" + roleName + "\",";
	    String order = name + "\"orderid\":\"" + orderId + "\",";
	    String extend = order + "\"extendData\":\"" + extendData + "\",";
	    
	    String add = extend + "\"clientExData\": " + getClientExData()+ ",";
	    msg = add  + "\"thranorder\":\"" + thranOrder + "\"}" ;
		
		OGSdkPub.logInfo("[combinationMsg]msg = " + msg);
		OGSdkPub.logInfo("combinationMsg:" + msg);
		return msg;
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * Stored by setParameter; it is the game's receiver for onPayResult.
	 */
	private OGSdkIPayCenter payCallback;
	public String getClientExData() {
		// Returns "" instead of null, since setClientExData stores whatever onReceive passes in.
		return clientExData != null ? clientExData : "";
	}

	public void setClientExData(String clientExData) {
		this.clientExData = clientExData;
	}
	
}
