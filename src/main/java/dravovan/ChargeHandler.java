/*
 * Main-thread Handler that forwards every message to OGSdkChargeControl.handleMessage, so results
 * sent from worker threads are handled on the UI thread.
 */
package dravovan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;

public class ChargeHandler extends Handler {
	final OGSdkChargeControl control;

	public ChargeHandler(OGSdkChargeControl control) {
		super(Looper.getMainLooper());
		this.control = control;
	}

    @Override
    public void handleMessage(Message msg) {
		control.handleMessage(msg);
    }
}
