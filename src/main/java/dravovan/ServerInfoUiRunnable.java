/*
 * Reloads the server_back_url setting into the center, shows the fallback notice with its address,
 * then resends the request there. The request code depends on which center instance runs it.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

/**
 * 服务器信息请求超时后，改向备用地址 SERVER_BACK_URL 重新请求。
 */
public class ServerInfoUiRunnable implements Runnable {
	final OGSdkServerInfoCenter center;

	public ServerInfoUiRunnable(OGSdkServerInfoCenter center) {
		this.center = center;
	}

	@Override
	public void run() {
		center.readUrl("server_back_url");
		OGSdkPub.showUiMessage(SdkConfig.uiContext, SdkConfig.SERVER_BACK_URL);
		// 56000 为 sdk_client 请求(getInstanceSdk)，55000 为游戏的请求(getInstance)
		center.combinationSmSUrl(SdkConfig.SERVER_BACK_URL, center == OGSdkServerInfoCenter.getInstanceSdk() ? 56000 : 55000);
	}
}
