/*
 * Cancels any running countdown, stores a new Timer on the dialog, and schedules message 40001 to
 * the dialog's handler after the dialog's timeout.
 */
package dravovan;

import com.og.unite.common.OGSdkWebViewDialog;

import java.util.Timer;
import java.util.TimerTask;

// 开始计时：页面在 timeoutMillis 内没有结果则通知持有者关闭窗口(40001)
public class StartTimeoutTask implements Runnable {
	final OGSdkWebViewDialog dialog;

	public StartTimeoutTask(OGSdkWebViewDialog dialog) {
		this.dialog = dialog;
	}

	public void run() {
		// Stopping first means a restart replaces the old countdown instead of adding a second
		// one.
		new StopTimeoutTask(dialog).run();
		Timer timer = new Timer();
		OGSdkWebViewDialog.setTimer(dialog, timer);
		timer.schedule(new TimerTask() {
			public void run() {
				OGSdkWebViewDialog.getHandler(dialog).sendEmptyMessage(40001);
			}
		}, OGSdkWebViewDialog.getTimeoutMillis(dialog));
	}
}
