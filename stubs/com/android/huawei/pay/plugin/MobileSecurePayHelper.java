// Stand-in for the Huawei pay plugin's MobileSecurePayHelper (not served in a registry): only the members this SDK calls.
// Answers unpaid (returnCode "-1", errMsg "cancel") unless a test sets paid; a paid answer carries no signature.
package com.android.huawei.pay.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MobileSecurePayHelper implements IHuaweiPay {
	public static boolean paid;

	public void startPay(Activity activity, Map params, IPayHandler handler) {
		final Map<String, Object> resp = new HashMap<String, Object>();
		resp.put("returnCode", paid ? "0" : "-1");
		resp.put("errMsg", paid ? "success" : "cancel");
		resp.put("requestId", params.get("requestId"));
		resp.put("amount", params.get("amount"));
		new Handler(Looper.getMainLooper()).post(() -> handler.onFinish(resp));
	}
}
