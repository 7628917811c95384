/*
 * Login result sink that turns each outcome into the argument list for the page's onOGhttpResult
 * function and posts it to the WebView's thread. Success carries the user message through
 * LoginCallback.toScriptValue; errors carry the numeric code. Both end with the callback id in
 * single quotes.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkIUCenter;

public class PhoneLoginCallback implements OGSdkIUCenter
{
	final JavaScriptInterFace face;
	private final String callbackId;

	public PhoneLoginCallback(JavaScriptInterFace face, String callbackId)
	{
		this.face = face;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user)
	{
		OGSdkPub.logInfo("wwww phonelogin= success" + user.getMsg());
		String message = "'success'," + LoginCallback.toScriptValue(user.getMsg()) + "," + "'" + this.callbackId + "'";
		this.face.mWebView.post(new PhoneLoginSuccessNotifier(this, message));
	}

	@Override
	public void onError(int errorCode)
	{
		OGSdkPub.logInfo("wwww phonelogin= error===" + errorCode);
		// E.g. errorCode 3 and id cb1 give 'error',3,'cb1'.
		String message = "'error'," + errorCode + "," + "'" + this.callbackId + "'";
		this.face.mWebView.post(new PhoneLoginErrorNotifier(this, message));
	}
}
