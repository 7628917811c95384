// Stand-in for the Unicom dcLoader SDK's Utils (not served in a registry): only the members this SDK calls.
package com.unicom.dcLoader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	/** Only tests set this; paid answers result code 1, unpaid code 2. */
	public static boolean paid;

	private static Utils instance;

	public enum MonthType {
		Other
	}

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, String resultMsg);
	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initSDK(Activity activity, int type, UnipayPayResultListener listener) {
	}

	/** Answers later on the main looper through PayResult. */
	public void pay(Activity activity, final String payCode, MonthType type, String orderId,
			final UnipayPayResultListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.PayResult(payCode, ok ? 1 : 2, ok ? "paid" : "unpaid");
			}
		});
	}
}
