/*
 * Runnable that asks the server-info center to read "payList_url", shows SdkConfig.payListUrl as a
 * UI message on SdkConfig.uiContext, then hands that same URL to the pay-detail center's
 * combinationSmSUrl.
 */
package dravovan;

import com.og.unite.PayDetailList.OGSdkPayDetailListCenter;
import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

public class PayListLoader implements Runnable
{
	final OGSdkPayDetailListCenter center;

	public PayListLoader(OGSdkPayDetailListCenter center)
	{
		this.center = center;
	}

	@Override
	public void run()
	{
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("payList_url");
		OGSdkPub.showUiMessage(SdkConfig.uiContext, SdkConfig.payListUrl);
		this.center.combinationSmSUrl(SdkConfig.payListUrl);
	}
}
