/*
 * DialogAction for the confirm dialog shown when no pay type fits. fallbackToLocalPay resolves a
 * pay type from local config using the view's current payIndex, and reportCancel sends message
 * 1004 with resultcode 24.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;

class PayChooseListenerImpl implements DialogAction{
	
	final PayChooseView	payView;
	
	PayChooseListenerImpl(PayChooseView chooseView){
		payView=chooseView;
	}

	@Override
	public void fallbackToLocalPay() {
		payView.resolveLocalPayType();
		
	}

	@Override
	public void reportCancel() {
		Message msg = new Message();
		msg.what = 1004;
		msg.getData().putInt("resultcode", 24);
		OGSdkChargeControl.getInstance(payView.activity).handler.sendMessage(msg);
		
		
	}

	
	

}
