/*
 * Refreshes the sendBub_url setting from the server info center, then shows sms_info3 with
 * SdkConfig.SEND_BUB_URL and relays an SMS request to the given SendSMSThird under code 9002.
 */
package dravovan;

import com.og.unite.charge.third.SendSMSThird;
import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

public class SendBubSmsTask implements Runnable{
	final SendSMSThird sendSmsThird;
	
	public SendBubSmsTask(SendSMSThird sendSmsThird){
		this.sendSmsThird=sendSmsThird;
	}

	public void run() {
		// Reads sendBub_url first. SdkConfig.SEND_BUB_URL is then shown and relayed with 9002.
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("sendBub_url");

		OGSdkPub.showUiMessage(SdkConfig.sms_info3, SdkConfig.SEND_BUB_URL);
		SendSMSThird.relaySmsRequest(sendSmsThird, SdkConfig.SEND_BUB_URL, 9002);
	}

}
