// Stand-in for the SMS-billing SDK's SmsCreator (not served in a registry): only the members this SDK calls.
// It builds the SMS text plainly from the fields it is given ('#'-joined).
package cn.cloud.sms;

import android.app.Activity;

public class SmsCreator {

	public static String getSmsStringVersion3(Activity context, String imsi, String appId, String appKey,
			String channelId, String payCode, String programId, String sig1, String sig2, String sig3, String query) {
		return payCode + "#" + appId + "#" + channelId + "#" + programId + "#" + (imsi == null ? "" : imsi) + "#"
				+ sig1 + sig2 + sig3 + "#" + query;
	}
}
