/*
 * Receives the option dialog's outcome: onConfirm with the order id and extra info given to
 * showOptionDialog, or onCancel.
 */
package dravovan;

public  interface OptionDialogCallback {
		public void onConfirm(String orderId, String extraInfo);
		public void onCancel();
	}
