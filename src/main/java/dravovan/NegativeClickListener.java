/*
 * Option-dialog button handler that forwards the click to the callback's onCancel and ignores the
 * button index passed in.
 */
package dravovan;

import android.content.DialogInterface;

class NegativeClickListener implements android.content.DialogInterface.OnClickListener{
	
	private final OptionDialogCallback callback;
	NegativeClickListener(OptionDialogCallback callback){
		this.callback = callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.onCancel();	
		
	}
	
	
}
