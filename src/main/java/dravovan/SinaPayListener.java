/*
 * Receives the Sina payment result for a SinaPayTask and posts 1004 to the charge control, with
 * resultcode 0 on success or 3 on error. It then quits the task's looper so the task thread leaves
 * Looper.loop. Neither message carries an orderid.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.sina.mgp.sdk.api.listener.PayV2Listener;

class SinaPayListener implements PayV2Listener {	
	final SinaPayTask outer;
	
	SinaPayListener(SinaPayTask outer){
		this.outer=outer;
	}
	
	public void onPaySucess(String clientOrder) {
		Message msg = new Message();
		OGSdkPub.logInfo("SINASDKThird sinasdkPay onPaySucess..." + clientOrder);
		msg.what = 1004;
		msg.getData().putInt("resultcode", 0);
		OGSdkChargeControl.getInstance(outer.sinaThird.activity).handler.sendMessage(msg);
		outer.looper.quit();
	}

	public void onPayError(int errCode, String errMess) {
		Message msg = new Message();

		OGSdkPub.logInfo("SINASDKThird sinasdkPay onPayError..." + errCode+"--"+errMess);
		msg.what = 1004;
		msg.getData().putInt("resultcode", 3);
		OGSdkChargeControl.getInstance(outer.sinaThird.activity).handler.sendMessage(msg);
		outer.looper.quit();

	}
}
