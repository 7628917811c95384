/*
 * Connects the 360 game-center SDK (Matrix) to this framework's payment flow. init checks that the
 * config is JSON and initialises Matrix. orderDetails parses an order, stores the statement,
 * product name, notify URL and amount, then posts message 3601 to mhandler. handleMessage turns
 * that into launchPayActivity, which builds an Intent via buildPayIntent → getPayInfo →
 * createPayInfo and starts the 360 container activity with PayCallback360 as the result callback.
 * accessToken, userId and tokenValid are static, so every instance shares the same login state.
 * Parse failures are reported to OGSdkChargeControl's handler as message 1004 with a resultcode.
 */
package com.og.unite.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.login.OGSdkIUCenter;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import dravovan.PayConfig;
import dravovan.OrderInfo;
import dravovan.PayCallback360;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class OGSdk360 extends ThirdPartySdk{
    private Activity                activity = null;
    /**
     * Lazily created by getInstance; the static login fields below are likewise shared by every
     * instance.
     */
    private static OGSdk360         instance = null;
    private static OGSdkIUCenter    loginCallback = null;
    /**
     * Built once by init with the two keys "login" and "sign".
     */
    private List                    loginContentKey = null;
    public static  boolean          tokenValid = true;
    public static  String           accessToken = "";
    public static  String           userId = "";                
    /**
     * Filled by orderDetails; createPayInfo reads it, so orderDetails must run before a pay Intent
     * is built.
     */
    public String productName = "";           //产品名称
    public String statement = "";             //交易说明
    
    /**
     * Created per instance with a reference back to this object, which Matrix.invokeActivity
     * receives as the payment result callback.
     */
    protected IDispatcherCallback callback = new PayCallback360(this);      //回调方法设置

    
    public OGSdk360(Activity act) {
        super(act);
        this.activity = act;
    }
    
    public OGSdk360() {
    }

    public void setmActivity(Activity act){
        super.setmActivity(act);
        this.activity = act;
        OGSdkPub.logInfo("setmActivity...");
    }
    
    public void init(String json) {
        OGSdkPub.logInfo("[OGSdk360].init(Json)..."+json);
        try {
            // 校验配置是否为合法JSON
            new JSONObject(json);
            // Only reached when the config string parses; a bad config skips Matrix initialisation
            // and only logs.
            Matrix.init(getmActivity());
        } catch (JSONException e) {
            OGSdkPub.logInfo("[OGSdk360].init.err = " + e.toString());
        }
        
        if(loginContentKey == null){
            loginContentKey = new ArrayList();
            loginContentKey.add("login");
            loginContentKey.add("sign");
        }
    }
    
    public static OGSdk360 getInstance(Activity act) {
        // No locking; the Activity passed on later calls is ignored once the instance exists.
        if (instance == null) {
            instance = new OGSdk360(act);
        }
        return instance;
    }
    
    public void setLoginCallback(OGSdkIUCenter callback){
        loginCallback = callback;
    }
    
    public void addLoginView() {
        OGSdkPub.logInfo("[OGSdk360].addLoginView()...");
        // With login disabled the callback gets code 23; with login enabled this method does
        // nothing.
        if (!mLogin) {
        	loginCallback.onError(23);
        }
    }
    //订单检查
	@Override
	public void orderDetails(String data) {
		super.orderDetails(data);
		 try{
			    JSONObject jb = new JSONObject(data);
	            statement = jb.getString("statement");
	        	String thirdStatement = jb.getString("thirdStatement");
	        	JSONObject thirdjb = new JSONObject(thirdStatement);
	        	productName = thirdjb.getString("productName");
	        	// Stored in the static PayConfig, so the value is shared with every other reader
	        	// of PayConfig.
	        	PayConfig.callbackUrl = thirdjb.getString("notifyUri");
	        	//分
	        	PayConfig.payAmount = String.valueOf(jb.getInt("cost")*100);
	        	if(statement!=null&&thirdStatement!=null){
	        		Message msg =new Message();
	        		msg.what=3601;
	        		msg.getData().putString("thirdStatement", thirdStatement);
	        		// Goes through mhandler so the pay screen is opened from handleMessage rather
	        		// than directly inside this parse.
	        		mhandler.sendMessage(msg);
	        	}else{
	        		Message msg =new Message();
	        		msg.what=1004;
	        		msg.getData().putInt("resultcode", 1005);
	        		OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
	        	}
        }catch(JSONException e){
        	e.printStackTrace();
        	OGSdkPub.logInfo("AliPayThird..init...JSONException ="+e.getMessage());
    		Message msg =new Message();
    		msg.what=1004;
    		msg.getData().putInt("resultcode",3); 
    		OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
        }
		 
	}
	
    protected void handleMessage(Message msg) {
        switch (msg.what) {
        case 3601:
        	// Called with landscape and fixed-amount both true, so the amount comes from
        	// PayConfig.payAmount.
        	launchPayActivity(true,true);
        default:
        	 super.handleMessage(msg);
        }
       
    }
   
	protected void launchPayActivity(boolean isLandscape, boolean isFixedAmount) {
        // An invalid token only shows a toast; no pay activity starts and no result message is
        // sent.
        if (!tokenValid) {
            Toast.makeText(activity, "AccessToken已失效，请重新登录", Toast.LENGTH_SHORT).show();
        }else{
            Intent target = buildPayIntent(isLandscape, isFixedAmount);
            target.putExtra("function_code", 1025 );
            target.putExtra("ui_background_pictrue", "");
            Matrix.invokeActivity(activity, target, callback );
        }
    }
	
    protected Intent buildPayIntent(boolean isLandscape, boolean isFixedAmount) {
        Bundle bundle = new Bundle();
        OrderInfo orderInfo = getPayInfo(isFixedAmount);
        bundle.putBoolean("screen_orientation", isLandscape);
        bundle.putString("access_token", orderInfo.getAccessToken());
        bundle.putString("qihoo_user_id", orderInfo.getQihooUserId() );
        bundle.putString("amount", orderInfo.getAmount() );
        bundle.putString("rate", orderInfo.getRate() );
        bundle.putString("product_name", orderInfo.getProductName() );
        bundle.putString("product_id", orderInfo.getProductId() );
        bundle.putString("notify_uri", orderInfo.getNotifyUrl() );
        bundle.putString("app_name", orderInfo.getAppName() );
        bundle.putString("app_user_name", orderInfo.getAppUserName() );
        bundle.putString("app_user_id",orderInfo.getAppUserId() );
        bundle.putString("app_ext_1", orderInfo.getAppExt1());
        bundle.putString("app_ext_2", orderInfo.getAppExt2());
        bundle.putString("app_order_id", orderInfo.getAppOrderId() );

        Intent target = new Intent(activity, ContainerActivity.class );
        target.putExtras(bundle);
        return target;
    }

    protected OrderInfo getPayInfo(boolean isFixedAmount) {
        // The fixed-amount case depends on orderDetails having set PayConfig.payAmount; otherwise
        // the amount is "0".
        OrderInfo orderInfo = null;

        if (isFixedAmount) {
            orderInfo = createPayInfo(PayConfig.payAmount );
        } else {
            orderInfo = createPayInfo("0");
        }
        return orderInfo;
    }

    private OrderInfo createPayInfo(String amount) {
        OrderInfo orderInfo = new OrderInfo();

        // The access token is masked in this log line; the user id, amount, product and order
        // statement are written in clear.
        OGSdkPub.logInfo(
        		"360/*/" +
        				"   token  ========================== ***" +
        				" uid ==== "+getUserId()+
        				" money = " + amount+
        				" pid ==== "+OGSdkChargeControl.getInstance(activity).getProductId() +
        				" notifyurl = "+PayConfig.callbackUrl+
        				"  productName ===== "+ productName+
        				" statement === "+statement
        		);
        orderInfo.setAccessToken(getAccessToken());        
        orderInfo.setQihooUserId(getUserId());
        
        orderInfo.setAmount(amount);//360充值金额（实际支付金额）
        orderInfo.setRate("1");
        orderInfo.setProductName(productName);
        orderInfo.setProductId(OGSdkChargeControl.getInstance(activity).getProductId());//游戏商品ID
        orderInfo.setNotifyUrl(PayConfig.callbackUrl);
        
        orderInfo.setAppName("应用（游戏）名称");//应用（游戏）名称
        orderInfo.setAppUserName("应用内用户名称");//应用内用户名称
        // The app user id reuses the 360 user id, and the app order id is the statement read in
        // orderDetails.
        orderInfo.setAppUserId(this.getUserId());
        orderInfo.setAppExt1("extern1");//透传参数
        orderInfo.setAppExt2("extern2");//透传参数
        orderInfo.setAppOrderId(statement);

        return orderInfo;
    }
    
    public String getAccessToken(){
        return accessToken;
    }
    
    public String getUserId(){
        return userId;
    }

    /**
     * Exposes the private activity field of the given instance to code outside this class.
     */
    public static Activity getActivity(OGSdk360 ogSdk360) {
        return ogSdk360.activity;
    }
}
