/*
 * Keeps navigation inside the dialog's WebView and starts and stops the dialog's timeout from the
 * page start and finish callbacks.
 */
package dravovan;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.og.unite.common.OGSdkWebViewDialog;

// 页面在对话框内打开；加载开始计时，加载完成停止计时
public class DialogWebViewClient extends WebViewClient {
	final OGSdkWebViewDialog dialog;

	public DialogWebViewClient(OGSdkWebViewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this view and returning true keeps link clicks inside the dialog
		// instead of handing them to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		OGSdkWebViewDialog.invokeStartTimeout(dialog);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		OGSdkWebViewDialog.invokeStopTimeout(dialog);
	}
}
