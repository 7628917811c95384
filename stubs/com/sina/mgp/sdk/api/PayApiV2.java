// Stand-in for the Sina game SDK's PayApiV2 (not served in a registry): only the members this SDK calls.
package com.sina.mgp.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.mgp.sdk.api.listener.PayV2Listener;

public class PayApiV2 {
	/** Only tests set this; paid answers onPaySucess(clientOrder), unpaid onPayError(-1, ...). */
	public static boolean paid;

	/** Answers later on the main looper through the listener. */
	public void pay(Activity activity, String orderId, String amount, String productDesc, final String clientOrder,
			final PayV2Listener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					listener.onPaySucess(clientOrder);
				} else {
					listener.onPayError(-1, "unpaid");
				}
			}
		});
	}
}
