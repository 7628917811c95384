package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.UnipayThird;
import com.og.unite.common.OGSdkPub;
import com.unicom.dcLoader.Utils;

/**
 * PayResult sends 1004 to the charge control: resultCode 1 (paid) gives resultcode 0 with the
 * statement as orderid, any other code 3. FlowPackageResult does nothing.
 */
public class UnipayPayListener implements Utils.UnipayPayResultListener{
	
	final UnipayThird third;
	
	public UnipayPayListener(UnipayThird third){
		this.third=third;
	}
	
	public void PayResult(String payCode, int resultCode, String resultMsg) {
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", resultCode == 1 ? 0 : 3);
		msg.getData().putString("orderid", UnipayThird.getStatement(third));
		OGSdkChargeControl.getInstance(third.getmActivity()).handler.sendMessage(msg);
		OGSdkPub.logInfo("unipay PayResult:" + resultCode + "--" + resultMsg);
	}

	public void FlowPackageResult(int flowCode, String flowInfo, String orderInfo, String message, String extraInfo) {

	}

}
