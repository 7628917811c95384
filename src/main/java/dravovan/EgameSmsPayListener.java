/*
 * Turns each EgamePay SMS callback into a 1004 message for the charge control's handler. The
 * activity of the task's EGAMESMSThird selects the control, and that third's myStatement is sent
 * as orderid. Success gives resultcode 0, failure 3 and cancel 24. The params map and the error
 * code are only logged and never forwarded.
 */
package dravovan;

import android.os.Message;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.util.Map;

class EgameSmsPayListener implements EgamePayListener {
	 /**
	  * Task whose egameSmsThird supplies the statement and the activity used in every message.
	  */
	 final EgameSmsPayTask outer;
	 
	 EgameSmsPayListener(EgameSmsPayTask outer){
		this.outer=outer;
	}
	
	public void paySuccess(Map params) {
		OGSdkPub.logInfo("EGAME sms======================= success " );
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 0);
		msg.getData().putString("orderid", outer.egameSmsThird.myStatement);
		OGSdkChargeControl.getInstance(outer.egameSmsThird.thisActivity).handler.sendMessage(msg);
	}

	public void payFailed(Map params, int errorCode) {
		OGSdkPub.logInfo("EGAME sms======================= failed id:" + errorCode);
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 3);
		msg.getData().putString("orderid", outer.egameSmsThird.myStatement);
		OGSdkChargeControl.getInstance(outer.egameSmsThird.thisActivity).handler.sendMessage(msg);
	}

	public void payCancel(Map params) {
		OGSdkPub.logInfo("EGAME sms======================= cancel ");
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 24);
		msg.getData().putString("orderid", outer.egameSmsThird.myStatement);
		OGSdkChargeControl.getInstance(outer.egameSmsThird.thisActivity).handler.sendMessage(msg);
	}
	
}
