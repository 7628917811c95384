// Stand-in for the Baidu OAuth SDK's BaiduOAuth (not served in a registry): only the members this SDK calls.
// Sign-in answers on the main looper with an account made from the api key it was given.
package com.baidu.oauth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class BaiduOAuth {

	public interface OAuthListener {
		void onComplete(BaiduOAuthResponse response);

		void onException(String msg);

		void onCancel();
	}

	public static class BaiduOAuthResponse {
		private final String accessToken, userName;

		public BaiduOAuthResponse(String accessToken, String userName) {
			this.accessToken = accessToken;
			this.userName = userName;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public String getUserName() {
			return userName;
		}
	}

	public void startOAuth(Activity activity, String apiKey, OAuthListener listener) {
		final BaiduOAuthResponse response = new BaiduOAuthResponse("bd_token_" + apiKey, "bd_" + apiKey);
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
	}
}
