package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Relays the phone-binding result text to the page as 'success', tagged with the page's callback
 * id.
 */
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
		// Hides the shared loading indicator before the page is told.
		OGSdkPub.hideLoading();
		OGSdkPub.logWarn("zyg", face.mClass, "checkPhoneNunBind-->onDataResult resultInfo = " + resultInfo);
		String command = "'success'" + "," + toScriptValue(resultInfo) + "," + '\'' + this.callbackId + '\'';
		this.face.mWebView.post(new PhoneBindPoster(this, command));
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
