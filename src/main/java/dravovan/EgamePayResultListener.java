/*
 * Receives Egame payment outcomes for the order held by EgamePayTask's third-party object. Each
 * outcome is forwarded to the handler of the OGSdkChargeControl found through that object's
 * activity.
 */
package dravovan;

import android.os.Message;

import cn.egame.terminal.paysdk.EgamePayListener;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

import java.util.Map;

/**
 * Sends 1004 with myStatement as orderid. Resultcode 0 means success, 3 failure and 24 cancel.
 * Each send happens before the log line.
 */
class EgamePayResultListener implements EgamePayListener {
	final EgamePayTask outer;
	
	EgamePayResultListener(EgamePayTask outer){
		this.outer=outer;
	}
	
	/**
	 * The params map from the SDK is never read; only a fixed code and the order id are sent.
	 */
	public void paySuccess(Map params) {
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 0);
		// The order id is read from outer.egameThird when the callback runs, so it is the
		// statement that object holds at that moment.
		msg.getData().putString("orderid", outer.egameThird.myStatement);
		// getInstance with the stored activity returns the charge control whose handler receives
		// the result.
		OGSdkChargeControl.getInstance(outer.egameThird.thisActivity).handler.sendMessage(msg);
		OGSdkPub.logInfo("EGAME ======================= success ");
	}

	public void payFailed(Map params, int errorCode) {
		Message msg = new Message();
		msg.what = 1004;
		// errorCode is only logged; any failure becomes resultcode 3.
		msg.getData().putInt("resultcode", 3);
		msg.getData().putString("orderid", outer.egameThird.myStatement);
		OGSdkChargeControl.getInstance(outer.egameThird.thisActivity).handler.sendMessage(msg);
		OGSdkPub.logInfo("EGAME ======================= failed id:" + errorCode );
	}

	public void payCancel(Map params) {
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 24);
		msg.getData().putString("orderid", outer.egameThird.myStatement);
		OGSdkChargeControl.getInstance(outer.egameThird.thisActivity).handler.sendMessage(msg);
		OGSdkPub.logInfo("EGAME ======================= cancel " + Thread.currentThread());
	}
	    
}
