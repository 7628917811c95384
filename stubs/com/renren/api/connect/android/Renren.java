// Stand-in for the Renren connect SDK's Renren (not served in a registry): only the members this SDK calls.
// authorize signs in (listener on the main looper) with an account made from the app id and api key given to
// the constructor; the password flow answers null for an empty user name or password, else that user's session.
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renren.api.connect.android.exception.RenrenException;
import com.renren.api.connect.android.view.RenrenAuthListener;

public class Renren {
	private final String apiKey, appId;
	private String sessionKey;
	private long uid;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.apiKey = apiKey;
		this.appId = appId;
	}

	public void logout(Context context) {
		sessionKey = null;
		uid = 0;
	}

	public void authorize(Activity activity, RenrenAuthListener listener) {
		signIn(appId);
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new Bundle()));
	}

	public String authorize(PasswordFlowRequestParam param) throws RenrenException {
		if (param.userName == null || param.userName.length() == 0 || param.password == null || param.password.length() == 0) {
			return null;
		}
		signIn(param.userName);
		return sessionKey;
	}

	private void signIn(String name) {
		uid = Math.abs((long) (appId + "/" + name).hashCode());
		sessionKey = "rr_session_" + apiKey + "_" + uid;
	}

	public long getCurrentUid() {
		return uid;
	}

	public String getSessionKey() {
		return sessionKey;
	}
}
