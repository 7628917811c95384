// Stand-in for the Skymobi SkyPay SDK's SkyPayServer (not served in a registry): only the members this SDK calls.
package com.skymobi.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class SkyPayServer {
	/** Only tests set this; paid answers pay_status 102, unpaid 101. */
	public static boolean paid;

	private static SkyPayServer instance;
	private Handler handler;

	public static SkyPayServer getInstance() {
		if (instance == null) {
			instance = new SkyPayServer();
		}
		return instance;
	}

	/** Keeps the handler that gets the results; 0 = ok. */
	public int init(Handler handler) {
		this.handler = handler;
		return 0;
	}

	/** Sends the result to the init handler: what 1000, obj "key=value&key=value". */
	public void startActivityAndPay(Activity activity, String payInfo) {
		Message msg = handler.obtainMessage(1000);
		msg.obj = "msg_code=100&pay_status=" + (paid ? 102 : 101) + "&pay_price=0";
		handler.sendMessage(msg);
	}
}
