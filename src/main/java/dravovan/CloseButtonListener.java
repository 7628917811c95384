/*
 * Click handler for the pay-choice dialog's close button; it sends message 1004 with resultcode 24
 * to the charge control and dismisses the dialog.
 */
package dravovan;

import android.os.Message;
import android.view.View;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

class CloseButtonListener implements View.OnClickListener {
	final PayChooseView payView;
	CloseButtonListener(PayChooseView payChooseView){
		payView=payChooseView;
	}

	@Override
	public void onClick(View view) {
		OGSdkPub.logInfo("[thran_pay_button_close]");
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 24);
		OGSdkChargeControl.getInstance(payView.activity)
				.handler.sendMessage(msg);
		// payDialog has been assigned by createPayDialog before the dialog is shown, so it is set
		// by the time this click can happen.
		payView.payDialog.dismiss();
		
	}
	
}
