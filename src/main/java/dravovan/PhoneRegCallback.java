/*
 * Registration result sink. It builds the same 'success' and 'error' argument strings as the login
 * callback, posts them to the WebView for onOGhttpResult, and then hides the loading indicator
 * that RegCountDownTimer shows.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkIUCenter;

public class PhoneRegCallback implements OGSdkIUCenter
{
	final JavaScriptInterFace face;
	private final String callbackId;

	public PhoneRegCallback(JavaScriptInterFace face, String callbackId)
	{
		this.face = face;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user)
	{
		OGSdkPub.logWarn("sdklog", this.face.mClass, "phoneUpReg-->onSuccess-->msg" + user.getMsg());
		String message = "'success'," + LoginCallback.toScriptValue(user.getMsg()) + "," + "'" + this.callbackId + "'";
		this.face.mWebView.post(new PhoneRegSuccessNotifier(this, message));
		// Called right after queueing, so the indicator closes without waiting for the page script
		// to run.
		OGSdkPub.hideLoading();
	}

	@Override
	public void onError(int errorCode)
	{
		OGSdkPub.logWarn("sdklog", this.face.mClass, "phoneUpReg-->onError-->code" + errorCode);
		String message = "'error'," + errorCode + "," + "'" + this.callbackId + "'";
		this.face.mWebView.post(new PhoneRegErrorNotifier(this, message));
		OGSdkPub.hideLoading();
	}
}
