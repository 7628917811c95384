/*
 * Sends an identify result to the web page tagged 'success'; the flag given at construction
 * decides which page function receives it.
 */
package dravovan;

import com.og.unite.identify.OGSdkIdentify;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;

public class IdentifyCallback implements OGSdkIdentify {
	final JavaScriptInterFace face;
	private final String callbackId;
	private final boolean httpResult;

	public IdentifyCallback(JavaScriptInterFace host, String callbackId, boolean isHttpResult) {
		this.face = host;
		this.callbackId = callbackId;
		this.httpResult = isHttpResult;
	}

	@Override
	public void onIdentifyResult(String info) {
		String callStr = "'success'" + "," + LoginCallback.toScriptValue(info) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new IdentifyResultNotifier(this, this.httpResult, callStr));
	}
}
