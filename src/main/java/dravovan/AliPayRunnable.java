/*
 * Runs one payment request on whatever thread executes it. When the secure pay service is
 * detected, MobileSecurePayer.pay gets the request string along with the handler and activity
 * taken from the given AliPayThird. Otherwise a 1004 result with resultcode 26 goes straight to
 * the charge control's handler.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.AliPayThird;
import com.og.unite.common.OGSdkPub;
import com.lorlarel.alipay.MobileSecurePayHelper;
import com.lorlarel.alipay.MobileSecurePayer;

public class AliPayRunnable implements Runnable {
	final AliPayThird aliPayThird;
	private final String msg;
	
	public AliPayRunnable(AliPayThird aliPayThird,String msg){
		this.aliPayThird=aliPayThird;
		this.msg=msg;
	}
	public void run() {

		OGSdkPub.logInfo("onBuyAliapy msg == " + msg);
		MobileSecurePayHelper mobileSecurePayHelper = new MobileSecurePayHelper(AliPayThird.activityOf(aliPayThird));
	    // detectMobile_sp alone picks the branch: pay through the service, or report that it is
	    // missing.
	    if(mobileSecurePayHelper.detectMobile_sp()){
			MobileSecurePayer msp = new MobileSecurePayer();
		    boolean bRet = msp.pay(msg, AliPayThird.handlerOf(aliPayThird), 1, AliPayThird.activityOf(aliPayThird));
		    OGSdkPub.logInfo("bRet === " + bRet);
	    }else{
	    	// 未安装支付服务
	    	Message msgRet = new Message();
			// Code 26 reports the missing payment service, and this message carries no orderid.
			msgRet.what = 1004;
			msgRet.getData().putInt("resultcode", 26);
			OGSdkChargeControl.getInstance(AliPayThird.activityOf(aliPayThird)).handler.sendMessage(msgRet);
	    }

	}

}
