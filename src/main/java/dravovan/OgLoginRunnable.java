/*
 * Runnable that has the server info center read the "login_url" entry. It then shows a UI message
 * with the SDK's login URL and SdkConfig.LOGIN_URL, and starts login with SdkConfig.LOGIN_URL, in
 * that order.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;
import com.og.unite.third.OGSdkLianZhong;

public class OgLoginRunnable implements Runnable {
	
	final OGSdkLianZhong sdk;
	
	public OgLoginRunnable(OGSdkLianZhong sdk){
		this.sdk=sdk;
	}

	@Override
	public void run() {
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("login_url");
		OGSdkPub.showUiMessage(OGSdkLianZhong.getLoginUrl(sdk), SdkConfig.LOGIN_URL);
		OGSdkLianZhong.startLogin(sdk, SdkConfig.LOGIN_URL);
	}

}
