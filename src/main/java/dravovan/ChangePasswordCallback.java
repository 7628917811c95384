package dravovan;

import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.password.OGSdkIChangePasswordCenter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relays the change-password result to the page, tagged with the callback id the page supplied.
 */
public class ChangePasswordCallback implements OGSdkIChangePasswordCenter {
	final JavaScriptInterFace face;
	private final String callbackId;

	public ChangePasswordCallback(JavaScriptInterFace host, String callbackId) {
		this.face = host;
		this.callbackId = callbackId;
	}

	@Override
	public void onChangeResult(String strResult) {
		String callStr = "'error'" + "," + toScriptValue(strResult) + "," + '\'' + this.callbackId + '\'';
		// Posted so that loadUrl runs on the WebView's thread.
		this.face.mWebView.post(new ChangePasswordPoster(this, callStr));
	}

	/**
	 * JSON objects, arrays, numbers and booleans pass through as parsed. Other text, including
	 * invalid JSON, is quoted. Null becomes null.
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
