// Stand-in for the China Telecom Tianyi in-app pay SDK's PayHelper (not served in a registry): only the members this SDK calls.
package com.ffcs.inapppaylib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class PayHelper {
	/** Only tests set this; the result message has what 1 when paid, 2 when unpaid. */
	public static boolean paid;

	private static PayHelper instance;

	public static PayHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PayHelper();
		}
		return instance;
	}

	public void init(String appId, String appKey) {
	}

	public void settimeout(int timeout) {
	}

	/** Sends the result to handler: what 1 paid / 2 unpaid, obj the payId, data "statement". */
	public void pay(Context context, String payId, Handler handler, String statement) {
		Message msg = handler.obtainMessage(paid ? 1 : 2, payId);
		msg.getData().putString("statement", statement);
		handler.sendMessage(msg);
	}
}
