/*
 * Renren authorization listener. On completion it reads the session key from the Renren object
 * held by the SDK and starts binding only when a usable key is present. Errors and cancellations
 * report to the shared login callback.
 */
package dravovan;

import android.os.Bundle;

import com.og.unite.common.OGSdkPub;
import com.og.unite.third.OGSdkRenren;
import com.renren.api.connect.android.exception.RenrenAuthError;
import com.renren.api.connect.android.view.RenrenAuthListener;

public class RenrenAuthCallback implements RenrenAuthListener {

	final OGSdkRenren renren;
	
	public RenrenAuthCallback(OGSdkRenren renren) {
		this.renren=renren;
	}

	@Override
	public void onComplete(Bundle values) {
		OGSdkPub.logInfo("[OGSdkRenren].sdkAuthListener()[onComplete]...");
		OGSdkPub.logInfo("[OGSdkRenren].sdkAuthListener()[onComplete]...mRenRen="
				+ OGSdkRenren.getRenren(renren));
		OGSdkPub.logInfo("[OGSdkRenren].sdkAuthListener()[onComplete]...hasSessionKey="
				+ (OGSdkRenren.getRenren(renren).getSessionKey() != null));
		String key = OGSdkRenren.getRenren(renren).getSessionKey();
		// A null, empty or one-character key skips binding and reports nothing to the login
		// callback.
		if ((key != null) && (key.length() > 1)) {
			OGSdkRenren.startBind(renren);
		}
	}

	// 认证出错时触发
	@Override
	public void onRenrenAuthError(RenrenAuthError renrenAuthError) {
		// Auth errors report code 20, while both cancel paths below report 21.
		OGSdkRenren.getLoginCallback().onError(20);
	}

	// 取消登录时触发
	@Override
	public void onCancelLogin() {
		OGSdkRenren.getLoginCallback().onError(21);
	}

	// 取消授权时触发
	@Override
	public void onCancelAuth(Bundle values) {
		OGSdkRenren.getLoginCallback().onError(21);
	}
}
