/*
 * On click, first stops the dialog's page-load timer, then posts empty message 40001 to the
 * dialog's handler.
 */
package dravovan;

import android.view.View;

import com.og.unite.common.OGSdkWebViewDialog;

// 关闭按钮：通知持有者关闭窗口(40001)
public class CloseClickListener implements View.OnClickListener {
	final OGSdkWebViewDialog dialog;

	public CloseClickListener(OGSdkWebViewDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		OGSdkWebViewDialog.invokeStopTimeout(dialog);
		OGSdkWebViewDialog.getHandler(dialog).sendEmptyMessage(40001);
	}
}
