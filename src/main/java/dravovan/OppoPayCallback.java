/*
 * Turns Oppo payment callbacks into message code 1004 for the charge module's handler, with a
 * resultcode of 0 or 3. Only onSuccess with status 1001 counts as paid, and only that path adds
 * the order id taken from the SDK's statement. Any other success status, and every failure, sends
 * 3 with no order id.
 */
package dravovan;

import android.os.Message;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.third.OGSdkOppo;

public class OppoPayCallback implements ApiCallback {

	final OGSdkOppo oppoSdk;

	/**
	 * Each callback builds a fresh Message, since a Message already handed to a handler cannot be
	 * sent again.
	 */
	Message message;

	public OppoPayCallback(OGSdkOppo oppoSdk) {
		this.oppoSdk=oppoSdk;
		message = null;
	}

	@Override
	public void onSuccess(String resultMsg, int resultCode) {
		OGSdkPub.logInfo("OPPO支付成功：" + resultMsg + "--成功码：" + resultCode);
		switch (resultCode) {
		case 1001:
			message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", 0);
			message.getData().putString("orderid", OGSdkOppo.getStatement(oppoSdk));
			OGSdkChargeControl.getInstance(oppoSdk.activity).handler.sendMessage(message);
			OGSdkPub.logInfo("OPPO支付成功：进入1001");
			break;
		default:
			message = new Message();
			message.what = 1004;
			message.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(oppoSdk.activity).handler.sendMessage(message);
			OGSdkPub.logInfo("OPPO支付成功过后“异常”，异常码:" + resultCode);
			break;
		}
	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		message = new Message();
		message.what = 1004;
		message.getData().putInt("resultcode", 3);
		OGSdkChargeControl.getInstance(oppoSdk.activity).handler.sendMessage(message);
		OGSdkPub.logInfo("OPPO支付失败：" + resultMsg + "--失败码：" + resultCode);
	}

}
