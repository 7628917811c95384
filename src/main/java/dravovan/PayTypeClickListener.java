/*
 * Click handler for a pay-type button in the choice dialog; it sends message 1003 with the
 * button's tag string under "button" and then cancels the dialog.
 */
package dravovan;

import android.os.Message;
import android.view.View;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

class PayTypeClickListener implements View.OnClickListener {
	final PayChooseView payView;
	PayTypeClickListener(PayChooseView payChooseView){
		payView=payChooseView;
	}

	@Override
	public void onClick(View view) {
		// The tag must be a String or null; any other type throws ClassCastException.
		String type = (String) view.getTag();
		OGSdkPub.logInfo("[OGSdkChargeList]onClick   type= " + type);
		Message msg = new Message();
		msg.what = 1003;
		msg.getData().putString("button", type);
		OGSdkChargeControl.getInstance(payView.activity)
				.handler.sendMessage(msg);
		payView.payDialog.cancel();
	}
	
}
