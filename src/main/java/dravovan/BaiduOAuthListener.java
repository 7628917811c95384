/*
 * Passes Baidu OAuth results into the SDK. On success it resets the shared OGSdkUser, fills in the
 * access token, the verify flag and the login type, then starts binding and cloud sync. On an
 * exception or cancel it reports 20 or 21 to the Baidu login callback.
 */
package dravovan;

import com.baidu.oauth.BaiduOAuth;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.third.OGSdkBaidu;

public class BaiduOAuthListener implements BaiduOAuth.OAuthListener {

	final OGSdkBaidu baidu;

	public BaiduOAuthListener(OGSdkBaidu baidu) {
		this.baidu = baidu;
	}

	@Override
	public void onComplete(BaiduOAuth.BaiduOAuthResponse response) {
		OGSdkPub.logInfo("[OGSdkBaidu].onComplete...userName=" + response.getUserName());
		OGSdkUser.getInstance().init();
		OGSdkUser.getInstance().setThirdDigitalName(response.getAccessToken());
		// Verification is turned on unless the Baidu object is set to skip it.
		OGSdkUser.getInstance().setCheck(!baidu.isSkipVerify());
		OGSdkUser.getInstance().setLoginType(baidu.mLoginType);
		OGSdkBaidu.startBindLorlarel(baidu);
		// 登录后同步百度云存档标记
		OGSdkBaidu.startCloudSync(response.getAccessToken());
	}

	// 认证出错时触发
	@Override
	public void onException(String msg) {
		OGSdkPub.logInfo("[OGSdkBaidu].onException..." + msg);
		OGSdkBaidu.getLoginCallback().onError(20);
	}

	// 取消登录时触发
	@Override
	public void onCancel() {
		OGSdkBaidu.getLoginCallback().onError(21);
	}
}
