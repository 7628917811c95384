// Stand-in for the China Telecom eGame SDK's EgamePay (not served in a registry): only the members this SDK calls.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class EgamePay {
	/** Only tests set this; unpaid answers payCancel. */
	public static boolean paid;

	public static void init(Context context) {
	}

	/** Answers later on the main looper: paySuccess when paid, else payCancel. */
	public static void pay(Activity activity, final Map payParams, final EgamePayListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					listener.paySuccess(payParams);
				} else {
					listener.payCancel(payParams);
				}
			}
		});
	}
}
