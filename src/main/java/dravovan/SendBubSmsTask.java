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
		// Reads sendBub_url first. SDKConst.sendBubUrl is then shown and relayed with 9002.
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("sendBub_url");

		OGSdkPub.showUiMessage(SDKConst.sms_info3, SDKConst.sendBubUrl);
		SendSMSThird.relaySmsRequest(sendSmsThird, SDKConst.sendBubUrl, 9002);
	}

}
