/*
 * Same result mapping as the detailed login callback, but without logging or storing a user id.
 * Code 2 fills OGSdkUser with msg and binds, 22 reports error 30, and any other code reports 21.
 */
package dravovan;

import com.og.unite.data.OGSdkUser;
import com.og.unite.third.YdbaseThird;

/**
 * 登陆回调
 */
public class YdbaseSimpleLoginCallback implements cn.cmgame.billing.api.GameInterface.ILoginCallback {

	final YdbaseThird third;

	public YdbaseSimpleLoginCallback(YdbaseThird third) {
		this.third = third;
	}
	
	@Override
	public void onResult(int resultCode, String msg, Object object) {
		if(2 == resultCode) {
			OGSdkUser.getInstance().init();
			OGSdkUser.getInstance().setThirdDigitalName(msg);
			// Check is the inverse of the skip-verify flag, so skipping verification leaves check
			// false.
			OGSdkUser.getInstance().setCheck(!YdbaseThird.isSkipVerify(third));
			OGSdkUser.getInstance().setLoginType(third.mLoginType);
			YdbaseThird.startBind(third);
		}
		else if(22 == resultCode) {
			YdbaseThird.getLoginCallback().onError(30);
		}
		else {
			YdbaseThird.getLoginCallback().onError(21);
		}
	}

}
