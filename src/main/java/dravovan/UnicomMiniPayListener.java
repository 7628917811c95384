/*
 * Maps a Unicom mini SMS payment response to a 1004 message for the charge control's handler. Code
 * 0 gives resultcode 0 with the third's statement as orderid; any other code gives resultcode 3
 * without an orderid. Both paths log the result.
 */
package dravovan;

import android.os.Message;

import com.linktech.unicomminismspay.UnicomPayListener;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.UnipayMiniThird;
import com.og.unite.common.OGSdkPub;

public class UnicomMiniPayListener implements UnicomPayListener {
	
	final UnipayMiniThird third;
	
	public UnicomMiniPayListener(UnipayMiniThird third){
		this.third=third;
	}

	/**
	 * The response text is only logged; only Code decides the result.
	 */
	public void onPaymentResponse(int Code, String message) {
		if (Code == 0) {
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 0);
			msg.getData().putString("orderid", UnipayMiniThird.getStatement(third));
			OGSdkChargeControl.getInstance(UnipayMiniThird.getActivity(third)).handler.sendMessage(msg);
			OGSdkPub.logInfo("联通MINI支付成功：进入1001");
		} else {
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(UnipayMiniThird.getActivity(third)).handler.sendMessage(msg);
			OGSdkPub.logInfo("联通MINI支付成功过后“异常”，异常码:" + Code
					+ "--异常信息：" + message);
		}
	}

}
