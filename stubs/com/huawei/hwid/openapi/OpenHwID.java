// Stand-in for the Huawei account SDK's OpenHwID (not served in a registry): only the members this SDK calls.
// login answers on the main looper with a signed-in account made from the app id given to setLoginProxy.
package com.huawei.hwid.openapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenHwID {
	private static String appId;
	private static IHwIDCallBack callBack;

	public static void setLoginProxy(Activity activity, String id, IHwIDCallBack cb, Bundle params) {
		appId = id;
		callBack = cb;
	}

	public static void login(Bundle params) {
		final IHwIDCallBack cb = callBack;
		if (cb == null) {
			return;
		}
		final JSONObject info = new JSONObject();
		try {
			info.put("loginStatus", "1");
			info.put("userID", "hw_" + appId);
			info.put("accesstoken", "hw_token_" + appId);
		} catch (JSONException e) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> cb.onUserInfo(info.toString()));
	}
}
