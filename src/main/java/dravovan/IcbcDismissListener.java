/*
 * Dismiss listener that holds an ICBCThird; onDismiss is empty, so closing the dialog triggers
 * nothing here.
 */
package dravovan;

import android.content.DialogInterface;

import com.og.unite.charge.third.ICBCThird;

public class IcbcDismissListener implements DialogInterface.OnDismissListener {
	final ICBCThird icbcThird;

	public IcbcDismissListener(ICBCThird icbcThird) {
		this.icbcThird = icbcThird;
	}

	public void onDismiss(DialogInterface dialog) {

	}

}
