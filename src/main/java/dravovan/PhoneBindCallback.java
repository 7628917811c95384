/*
 * Reports a phone-binding check to the web page. It hides the loading indicator, tags the result
 * 'success' whatever its content, converts it with toScriptValue and posts the call to the
 * WebView.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;

public class PhoneBindCallback implements ResultCallback{

	final JavaScriptInterFace face;
	private final String callbackId;

	public PhoneBindCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onResult(String resultInfo) {
		OGSdkPub.logInfo("wwww regfailde ========" + resultInfo);
		OGSdkPub.hideLoading();
		OGSdkPub.logWarn("zyg", face.mClass, "checkPhoneNunBind-->onDataResult resultInfo = " + resultInfo);
		String command = "'success'" + "," + LoginCallback.toScriptValue(resultInfo) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new PhoneBindPoster(this, command));
	}
}
