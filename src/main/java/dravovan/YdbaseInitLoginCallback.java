/*
 * Maps the billing library's login result codes. Code 2 stores msg as YdbaseThird.userId. Code 22
 * reports error 30 to the login callback. Any other code reports 21 and also stores msg.
 */
package dravovan;

import cn.cmgame.billing.api.GameInterface;

import com.og.unite.common.OGSdkPub;
import com.og.unite.third.YdbaseThird;

public class YdbaseInitLoginCallback implements GameInterface.ILoginCallback {

	final YdbaseThird third;

	public YdbaseInitLoginCallback(YdbaseThird third) {
		this.third = third;
	}

	@Override
	public void onResult(int resultCode, String msg, Object object) {
		OGSdkPub.logInfo("resultCode ======================" + resultCode);
		if (2 == resultCode) {
			OGSdkPub.logInfo("init   登陆成功 ======================" + msg);
			YdbaseThird.userId = msg;
		} else if (22 == resultCode) {
			// getLoginCallback is used without a null check, so it must be set before a failure or
			// cancel arrives.
			YdbaseThird.getLoginCallback().onError(30);
			OGSdkPub.logInfo("登陆失败 ======================");
		} else {
			YdbaseThird.getLoginCallback().onError(21);
			OGSdkPub.logInfo("登陆取消 ======================");
			YdbaseThird.userId = msg;
		}
	}
}
