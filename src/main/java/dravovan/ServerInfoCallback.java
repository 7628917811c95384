/*
 * Logs the service directory result string with a fixed label and does nothing else with it.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;
import com.og.unite.serverInfo.OGSdkServerInfo;

public class ServerInfoCallback implements OGSdkServerInfo {
	final OGSdkThran thran;

	public ServerInfoCallback(OGSdkThran thran) {
		this.thran = thran;
	}

	@Override
	public void onIdentifyResult(String isSucess) {
		OGSdkPub.logInfo("获取sdk目录服务 ==== " + isSucess);
	}
}
