package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Forwards login results from the SDK to the page in the host's WebView. Each result is tagged
 * with the callback id the page supplied.
 */
class LoginCallback implements OGSdkIUCenter {
	final LoginRunnable host;
	private final String callbackId;

	LoginCallback(LoginRunnable host, String callbackId) {
		this.host = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user) {
		OGSdkPub.hideLoading();
		OGSdkPub.logWarn("zyg", host.face.mClass, "login---->onSuccess "
				+ (user == null));
		String callStr = "'success'" + "," + toScriptValue(user.getMsg()) + "," + '\'' + this.callbackId + '\'';
		
		OGSdkPub.logWarn("zyg", host.face.mClass, "login---->onSuccess "
				+ callStr);
		// Posted because loadUrl must run on the WebView's own thread.
		host.face.mWebView.post(new LoginSuccessNotifier(this, callStr));
	}

	@Override
	public void onError(int code) {
		OGSdkPub.hideLoading();
		OGSdkPub.logWarn("zyg", host.face.mClass, "login---->onError "
				+ code);
		String callStr = "'error'" + "," + code + "," + '\'' + this.callbackId + '\'' ;
		OGSdkPub.logWarn("zyg", host.face.mClass, "login---->onError "
				+ callStr);
		host.face.mWebView.post(new LoginErrorNotifier(this, callStr));
	}

	/**
	 * Turns SDK text into a script argument, for every callback that answers the account page. JSON objects, arrays, numbers and booleans pass
	 * through as parsed, so "42" stays 42.
	 * A % goes out as \u0025, as the WebView decodes %-escapes in a javascript: URL.
	 */
	static String toScriptValue(String text) {
		if (text == null)
			return "null";
		try {
			Object value = new JSONTokener(text).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray
					|| value instanceof Number || value instanceof Boolean)
				return value.toString().replace("%", "\\u0025");
		} catch (JSONException e) {
		}
		// Other text is quoted, so abc becomes "abc" and stays a single argument.
		return JSONObject.quote(text).replace("%", "\\u0025");
	}
}
