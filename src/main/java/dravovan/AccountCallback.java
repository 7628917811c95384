package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkIUCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relays account results to the page. Both paths hide the loading indicator before posting.
 */
public class AccountCallback implements OGSdkIUCenter {
	final JavaScriptInterFace face;
	private final String callbackId;

	public AccountCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onSuccess(OGSdkUser user) {
		OGSdkPub.hideLoading();
		OGSdkPub.logInfo("wwww account= ==========sruccess" + user.getMsg());
		String callStr = "'success'" + "," + toScriptValue(user.getMsg()) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new AccountSuccessNotifier(this, callStr));
	}

	@Override
	public void onError(int code) {
		OGSdkPub.hideLoading();
		// The code goes out as a bare number, for example 'error',5,'id'.
		String callStr = "'error'" + "," + code + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new AccountErrorNotifier(this, callStr));
	}

	/**
	 * JSON objects, arrays, numbers and booleans pass through as parsed. Other text is quoted.
	 * Null becomes null.
	 * A % goes out as \u0025, as the WebView decodes %-escapes in a javascript: URL.
	 */
	private static String toScriptValue(String text) {
		if (text == null)
			return "null";
		try {
			Object value = new JSONTokener(text).nextValue();
			if (value instanceof JSONObject || value instanceof JSONArray
					|| value instanceof Number || value instanceof Boolean)
				return value.toString().replace("%", "\\u0025");
		} catch (JSONException e) {
		}
		return JSONObject.quote(text).replace("%", "\\u0025");
	}
}
