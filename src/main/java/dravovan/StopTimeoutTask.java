/*
 * Cancels and clears the dialog's stored timer so the pending 40001 message is not sent. With no
 * timer stored, it does nothing.
 */
package dravovan;

import com.og.unite.common.OGSdkWebViewDialog;

import java.util.Timer;

// 停止计时
public class StopTimeoutTask implements Runnable {
	final OGSdkWebViewDialog dialog;

	public StopTimeoutTask(OGSdkWebViewDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		Timer timer = OGSdkWebViewDialog.getTimer(dialog);
		if (timer != null) {
			timer.cancel();
			OGSdkWebViewDialog.setTimer(dialog, null);
		}
	}
}
