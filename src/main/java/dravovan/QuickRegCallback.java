/*
 * Answers a quick registration on the web page through onOGhttpResult. Success passes the message
 * through toScriptValue, and failure wraps the code in a JSON object. Both are posted to the
 * WebView.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkIUCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickRegCallback implements OGSdkIUCenter {
	final JavaScriptInterFace face;
	private final String callbackId;

	public QuickRegCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user) {
		// A null user throws here before anything is posted.
		String callStr = "'success'" + "," + LoginCallback.toScriptValue(user.getMsg()) + "," + '\'' + this.callbackId + '\'';
		OGSdkPub.logWarn("zyg", this.face.mClass, "quickReg-->onSuccess result = " + callStr);
		this.face.mWebView.post(new QuickRegSuccessNotifier(this, callStr));
	}

	@Override
	public void onError(int code) {
		// For example, code 1003 with id r1 gives 'error',{"result":1003},'r1', unlike the bare
		// number AccountCallback sends.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String callStr = "'error'" + "," + jsonObject.toString() + "," + '\'' + this.callbackId + '\'';
		OGSdkPub.logWarn("zyg", this.face.mClass, "quickReg-->onSuccess result = " + callStr);
		this.face.mWebView.post(new QuickRegErrorNotifier(this, callStr));
	}
}
