/*
 * Login result callback that stores msg in the shared YdbaseThird.userId for every result code,
 * then branches on the code. Code 2 fills OGSdkUser with that id and starts binding. Code 22
 * reports error 30 to the login callback, and any other code reports 21.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.third.YdbaseThird;

public class YdbaseDetailedLoginCallback implements cn.cmgame.billing.api.GameInterface.ILoginCallback {

	final YdbaseThird third;

	public YdbaseDetailedLoginCallback(YdbaseThird third) {
		this.third = third;
	}

	@Override
	public void onResult(int resultCode, String msg, Object object) {
		OGSdkPub.logInfo("setLoginListener =====================" + "resultCode=====" + resultCode + " userid == "
				+ msg);
		if (2 == resultCode) {
			OGSdkPub.logInfo("init   登陆成功 ======================" + msg);
			// userId is static, so every result overwrites it, including failures and cancels.
			YdbaseThird.userId = msg;
			OGSdkUser.getInstance().init();
			OGSdkUser.getInstance().setThirdDigitalName(YdbaseThird.userId);
			OGSdkUser.getInstance().setCheck(!YdbaseThird.isSkipVerify(third));
			OGSdkUser.getInstance().setLoginType(third.mLoginType);
			YdbaseThird.startBind(third);
		} else if (22 == resultCode) {
			YdbaseThird.userId = msg;

			OGSdkPub.logInfo("登陆失败 ================userid====" + msg);
			YdbaseThird.getLoginCallback().onError(30);
		} else {
			OGSdkPub.logInfo("登陆取消 ==================userid====" + msg);
			YdbaseThird.userId = msg;

			YdbaseThird.getLoginCallback().onError(21);
		}
	}

}
