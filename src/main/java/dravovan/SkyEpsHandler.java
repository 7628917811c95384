/*
 * Reads a SKYEPS payment result from what-1000 messages, whose obj is a key=value&key=value
 * string, and posts a 1004 verdict to the charge control with the third's myStatement as orderid.
 * Other message codes are ignored. Only msg_code 100 goes further. From there, a present
 * error_code gives resultcode 3; otherwise pay_status 102 gives 0, 101 gives 3, and any other
 * status sends nothing.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.SKYEPSThird;
import com.og.unite.common.OGSdkPub;

import java.util.HashMap;
import java.util.Map;

public class SkyEpsHandler extends Handler{

		final SKYEPSThird skyEpsThird;
	
	    public SkyEpsHandler(SKYEPSThird skyEpsThird){
	    	super();
	    	this.skyEpsThird=skyEpsThird;
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        // super.handleMessage runs first for every message; any other what value then falls
	        // through untouched.
	        if(msg.what == 1000){
	            OGSdkPub.logInfo("SKYEPS..callback...msgCode..handleMessage");
	            // obj must be a String, or the cast throws.
	            String retInfo = (String) msg.obj;
	            OGSdkPub.logInfo("retInfo:"+retInfo);
	            /**
	             * 对返回的结果按 key=value&key=value 解析
	             */
	            Map keyValues = new HashMap();
	            // Splitting on both & and = puts keys at even indexes and values at odd ones.
	            // "msg_code=100&pay_status=102" gives [msg_code, 100, pay_status, 102]. "a=1&b="
	            // loses its trailing empty value, giving three items; the key left without a value
	            // is skipped, as if absent.
	            String arr[] = retInfo.split("&|=");
	            OGSdkPub.logInfo("SKYEPS keyValues:"+arr.toString());
	            for (int i = 0; i + 1 < arr.length; i = i + 2)
	            {
	                keyValues.put(arr[i], arr[i + 1]);
	                OGSdkPub.logInfo("SKYEPS k:"+arr[i]+"--v:"+arr[i+1]);
	            }
	            // msg_code must be present and numeric. A missing key hands null to parseInt,
	            // which throws NumberFormatException.
	            int msgCode = Integer.parseInt((String) keyValues.get("msg_code"));
	            OGSdkPub.logInfo("SKYEPS msgCode:"+msgCode);
	            if (msgCode == 100)
	            {
	                OGSdkPub.logInfo("SKYEPS..callback...msgCode == 100");
	                Message retMsg = new Message();
	                String payStatus = (String) keyValues.get("pay_status");
	                // A missing pay_status ends handling silently, with no message sent.
	                if (payStatus== null) {
	                	return;
	                }
	                int payStatusInt = Integer.parseInt(payStatus);
	                String payPrince = (String) keyValues.get("pay_price");
	               // pay_price must also parse as an integer, or handling stops with an exception
	               // before error_code is checked or any message is sent.
	               int  payPrinceInt=Integer.parseInt(payPrince);
	                String errorCode = (String) keyValues.get("error_code");
	                // When error_code is present, only a failure is sent, whatever pay_status says.
	                if (errorCode != null) 
	        		{
	        			int error_code = Integer.parseInt(errorCode);
	        		    OGSdkPub.logInfo("SKYEPS..callback...errcrCode：" + error_code);
	        		    retMsg.what = 1004;
	        			retMsg.getData().putInt("resultcode", 3);
	        			retMsg.getData().putString("orderid", skyEpsThird.myStatement);
	        			OGSdkChargeControl.getInstance(skyEpsThird.activity).handler.sendMessage(retMsg);
	        			return;
					}
	                // Example: "msg_code=100&pay_status=102&pay_price=100" has no error_code and
	                // posts resultcode 0; the same string with pay_status=101 posts 3.
	                switch (payStatusInt)
	                {
	                    case 102:
	                        OGSdkPub.logInfo("SKYEPS..callback...yes");
	                        retMsg.what = 1004;
	            			retMsg.getData().putInt("resultcode", 0);
	            			retMsg.getData().putString("orderid", skyEpsThird.myStatement);
	            			OGSdkChargeControl.getInstance(skyEpsThird.activity).handler.sendMessage(retMsg);
	                        break;
	                    case 101:
	                        OGSdkPub.logInfo("EGAME..callback... no");
	                        retMsg.what = 1004;
	            			retMsg.getData().putInt("resultcode", 3);
	            			retMsg.getData().putString("orderid", skyEpsThird.myStatement);
	            			OGSdkChargeControl.getInstance(skyEpsThird.activity).handler.sendMessage(retMsg);
	                        break;
	                }
	            }
	        }
	 } 
}
