/*
 * Runnable that shows a prepared AlertDialog.Builder, letting OptionDialogHelper move the show
 * call onto the UI thread.
 */
package dravovan;

import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable{
	private final AlertDialog.Builder builder;
	ShowDialogRunnable(AlertDialog.Builder builder){
		this.builder = builder;
	}

	@Override
	public void run() {
		builder.show();
		
	}
	
}
