/*
 * Keeps the login page's navigation inside its WebView and reveals the close button and content
 * once a page has loaded.
 */
package dravovan;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.og.unite.common.OGSdkPub;
import com.og.unite.loginAcitvity.LoginActivity;

public class LoginWebViewClient extends WebViewClient {
	final LoginActivity activity;

	public LoginWebViewClient(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		// Loading here and returning true keeps every link in this WebView instead of handing it
		// elsewhere.
		webView.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Runs after every finished page, so the first load reveals the layout; errors are
		// printed, not thrown.
		try {
			OGSdkPub.hideLoading();
			LoginActivity.getCloseButton(this.activity).setVisibility(View.VISIBLE);
			LoginActivity.getContentLayout(this.activity).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
