// Stand-in for the 360 game SDK's Matrix (not served in a registry): only the members this SDK calls.
// Pay opens the intent's page (ContainerActivity, empty) and answers unpaid ({"error_code":-1}, cancelled)
// unless a test sets paid.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
	public static boolean paid;

	public static void init(Activity activity) {
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		activity.startActivity(intent);
		final String data = paid ? "{\"error_code\":0,\"error_msg\":\"success\"}" : "{\"error_code\":-1,\"error_msg\":\"cancel\"}";
		new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(data));
	}
}
