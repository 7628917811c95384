/*
 * Answers a password change on the web page: the SDK result text goes through toScriptValue and is
 * posted to the WebView for onOGhttpResult.
 */
package dravovan;

import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.password.OGSdkIChangePasswordCenter;

public class ChangePasswordCallback implements OGSdkIChangePasswordCenter {
	final JavaScriptInterFace face;
	private final String callbackId;

	public ChangePasswordCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onChangeResult(String strResult) {
		// Every result is tagged 'error' whatever its text, so any distinction rests on the value
		// itself.
		String callStr = "'error'" + "," + LoginCallback.toScriptValue(strResult) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new ChangePasswordPoster(this, callStr));
	}
}
