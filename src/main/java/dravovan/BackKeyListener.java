/*
 * Turns the back key on the pay-choice dialog into a cancellation: it sends message 1004 with
 * resultcode 24, the same code the close button sends, and then dismisses the dialog.
 */
package dravovan;

import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;

class BackKeyListener implements DialogInterface.OnKeyListener{

	final PayChooseView payView;
	
	BackKeyListener(PayChooseView payChooseView){
		payView=payChooseView;
	}
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OGSdkPub.logInfo("[createPayDialog]AlertDialog = KEYCODE_BACK");
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 24);
			OGSdkChargeControl.getInstance(payView.activity)
					.handler.sendMessage(msg);
			dialog.dismiss();
			// Returning true consumes the back key, so the dialog's own cancel handling does not
			// also run; other keys return false and keep their default handling.
			return true;
		} else {
			return false;
		}
	}

}
