/*
 * Maps the 360 SDK's pay result JSON to charge-control result codes. It sends message 1004 with
 * the order statement to the handler of the charge control for the 360 object's activity.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.third.OGSdk360;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

public class PayCallback360 implements IDispatcherCallback {

	final OGSdk360 sdk360;

	public PayCallback360(OGSdk360 sdk360) {
		this.sdk360 = sdk360;
	}

	@Override
	public void onFinished(String data) {
		OGSdkPub.logInfo("360 pay onFinished == " + data);
		Message message = new Message();
		message.what = 1004;
		// -2 stays when the data cannot be parsed or has no integer error_code, and -2 falls to
		// the failure branch (3).
		int code = -2;
		try {
			code = new JSONObject(data).getInt("error_code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (code) {
		case 0: // 支付成功
			message.getData().putInt("resultcode", 0);
			break;
		case -1: // 用户取消
			message.getData().putInt("resultcode", 24);
			break;
		default: // 支付失败
			message.getData().putInt("resultcode", 3);
			break;
		}
		// The order id is the statement the 360 object holds when this callback runs.
		message.getData().putString("orderid", sdk360.statement);
		OGSdkChargeControl.getInstance(OGSdk360.getActivity(sdk360)).handler.sendMessage(message);
	}
}
