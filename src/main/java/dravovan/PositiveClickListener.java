/*
 * Confirm-button handler for the option dialog that passes the order id and extra info captured at
 * construction to the callback's onConfirm.
 */
package dravovan;

import android.content.DialogInterface;

class PositiveClickListener implements android.content.DialogInterface.OnClickListener{
	private final String orderId;
	private final String extraInfo;
	private final OptionDialogCallback callback;
	
	PositiveClickListener(OptionDialogCallback callback,String orderId,String extraInfo){
		this.callback = callback;		
		this.orderId = orderId;
		this.extraInfo = extraInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			// callback is non-null here because OptionDialogHelper adds this listener only when a
			// callback was given.
			callback.onConfirm(orderId,extraInfo);
		
	}
	
	
}
