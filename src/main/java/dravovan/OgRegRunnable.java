/*
 * Registration counterpart of the login runnable. It reads the "reg_url" entry, shows the SDK's
 * regUrl and SdkConfig.REG_URL in a UI message, then calls reg with SdkConfig.REG_URL.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;
import com.og.unite.third.OGSdkLianZhong;

public class OgRegRunnable implements Runnable {
	final OGSdkLianZhong sdk;
	public OgRegRunnable(OGSdkLianZhong sdk){
		this.sdk=sdk;
	}

	@Override
	public void run() {
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("reg_url");
		OGSdkPub.showUiMessage(sdk.regUrl, SdkConfig.REG_URL);
		sdk.reg(SdkConfig.REG_URL);
	}
}
