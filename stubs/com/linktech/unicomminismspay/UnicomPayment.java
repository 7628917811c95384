// Stand-in for the Unicom mini SMS pay SDK's UnicomPayment (not served in a registry): only the members this SDK calls.
package com.linktech.unicomminismspay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class UnicomPayment {
	/** Only tests set this; paid answers code 0, unpaid code 1. */
	public static boolean paid;

	/** Answers later on the main looper through onPaymentResponse. */
	public static void getPurchaseOrder(Activity activity, Map<String, String> params, final UnicomPayListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					listener.onPaymentResponse(0, "paid");
				} else {
					listener.onPaymentResponse(1, "unpaid");
				}
			}
		});
	}
}
