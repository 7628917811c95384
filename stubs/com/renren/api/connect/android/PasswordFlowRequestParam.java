// Stand-in for the Renren connect SDK's PasswordFlowRequestParam (not served in a registry): only the members this SDK calls.
package com.renren.api.connect.android;

public class PasswordFlowRequestParam {
	final String userName, password;
	String apiKey, secretKey;

	public PasswordFlowRequestParam(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}
}
