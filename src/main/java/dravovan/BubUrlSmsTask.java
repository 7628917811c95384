/*
 * Refreshes the bub_url setting from the server info center, then shows sms_info2 with
 * SdkConfig.BUB_URL and relays an SMS request to the given SendSMSThird under code 9001.
 */
package dravovan;

import com.og.unite.charge.third.SendSMSThird;
import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

public class BubUrlSmsTask implements Runnable{
	final SendSMSThird sendSmsThird;
	
	public BubUrlSmsTask(SendSMSThird sendSmsThird){
		this.sendSmsThird=sendSmsThird;
	}

	public void run() {
		// Reads bub_url first. SdkConfig.BUB_URL is then shown and relayed with 9001.
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("bub_url");
		OGSdkPub.showUiMessage(SdkConfig.sms_info2, SdkConfig.BUB_URL);
		SendSMSThird.relaySmsRequest(sendSmsThird, SdkConfig.BUB_URL, 9001);
	}

}
