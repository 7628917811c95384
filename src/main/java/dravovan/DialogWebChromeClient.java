/*
 * Copies the WebView's load progress onto the dialog's progress bar.
 */
package dravovan;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.og.unite.common.OGSdkWebViewDialog;

// 加载进度显示在进度条上，完成后隐藏
public class DialogWebChromeClient extends WebChromeClient {
	final OGSdkWebViewDialog dialog;

	public DialogWebChromeClient(OGSdkWebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		ProgressBar bar = OGSdkWebViewDialog.getProgressBar(dialog);
		bar.setProgress(newProgress);
		// Any value below 100 shows the bar again, so the next page load brings it back after a
		// finished one hid it.
		bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
