// Stand-in for the China Mobile MM purchase SDK's Purchase (not served in a registry): only the members this SDK calls.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	/** Only tests set this; paid answers onBillingFinish(102, details), unpaid onBillingFinish(-1, null). */
	public static boolean paid;

	private static Purchase instance;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return "code " + code;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
	}

	/** Answers later on the main looper through onBillingFinish. */
	public void order(Context context, final String payCode, int count, final String cpOrderId, boolean needUi,
			final OnPurchaseListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					HashMap<String, String> details = new HashMap<String, String>();
					details.put("OrderId", cpOrderId);
					details.put("Paycode", payCode);
					listener.onBillingFinish(102, details);
				} else {
					listener.onBillingFinish(-1, null);
				}
			}
		});
	}
}
