package dravovan;

import com.og.unite.identify.OGSdkIdentify;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relays identify results to the page with status 'success'. httpResult chooses which page
 * function receives them.
 */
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
		String callStr = "'success'" + "," + toScriptValue(info) + "," + '\'' + this.callbackId + '\'';
		// Posted so that loadUrl runs on the WebView's thread.
		this.face.mWebView.post(new IdentifyResultNotifier(this, this.httpResult, callStr));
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
