/*
 * Reports an account request's outcome to the web page. Each SDK callback hides the loading
 * indicator and builds the argument list for onOGhttpResult. It then posts a notifier to the
 * WebView, which runs the script there.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkIUCenter;

public class AccountCallback implements OGSdkIUCenter {
	final JavaScriptInterFace face;
	private final String callbackId;

	public AccountCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user) {
		// A null user throws on the getMsg calls below before anything is posted; for example, msg
		// {"uid":5} with id c1 gives 'success',{"uid":5},'c1'.
		OGSdkPub.hideLoading();
		OGSdkPub.logInfo("wwww account= ==========sruccess" + user.getMsg());
		String callStr = "'success'" + "," + LoginCallback.toScriptValue(user.getMsg()) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new AccountSuccessNotifier(this, callStr));
	}

	@Override
	public void onError(int code) {
		OGSdkPub.hideLoading();
		// The code goes out as a bare number: 1003 with id c1 gives 'error',1003,'c1'.
		String callStr = "'error'" + "," + code + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new AccountErrorNotifier(this, callStr));
	}
}
