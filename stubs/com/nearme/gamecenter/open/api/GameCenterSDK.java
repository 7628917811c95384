// Stand-in for the OPPO game center SDK's GameCenterSDK (not served in a registry): only the members this SDK calls.
// Sign-in answers on the main looper with an account made from the app key given to init.
// Pay answers unpaid (onFailure, code -1) unless a test sets paid (onSuccess, code 1001).
package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GameCenterSDK {
	public static boolean paid;
	private static final GameCenterSDK instance = new GameCenterSDK();
	private GameCenterSettings settings;
	private String token;

	public static void init(GameCenterSettings settings, Activity activity) {
		instance.settings = settings;
		instance.token = null;
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		token = "oppo_token_" + settings.appKey;
		post(() -> callback.onSuccess("login ok", 0));
	}

	public String doGetAccessToken() {
		return token;
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		final String info = "{\"BriefUser\":{\"id\":\"oppo_" + settings.appKey + "\"}}";
		post(() -> callback.onSuccess(info, 0));
	}

	public void doFixedKebiPayment(ApiCallback callback, FixedPayInfo info, Activity activity) {
		if (paid) {
			post(() -> callback.onSuccess("pay ok", 1001));
		} else {
			post(() -> callback.onFailure("pay cancelled", -1));
		}
	}
}
