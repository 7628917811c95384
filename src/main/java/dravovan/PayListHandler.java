/*
 * Built without a Looper, it runs on the constructing thread's looper and hands each message to
 * the pay-detail list center.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.PayDetailList.OGSdkPayDetailListCenter;

public class PayListHandler extends Handler {
	final OGSdkPayDetailListCenter center;

	public PayListHandler(OGSdkPayDetailListCenter center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		center.handleMessage(msg);
	}
}
