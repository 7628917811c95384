// Stand-in for the PayPalm bank-card SDK's PPInterface (not served in a registry): only the members this
// SDK calls. Like the vendor, it answers through the calling activity's onActivityResult(requestCode, ...),
// posted to the main looper, with String extra "pp_result": -4 (user cancel) unless a test sets paid (1).
package cn.paypalm.pppayment.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PPInterface {

	public static boolean paid;

	public static void startPPPayment(Activity activity, String statement, String thirdUserId,
			String thirdAppId, String thirdKey, String privateData, int requestCode) {
		answer(activity, requestCode, paid);
	}

	/** The answer of both PayPalm stand-ins (this and the credit-card PPCreditInterface_v1_1). */
	public static void answer(final Activity activity, final int requestCode, boolean paid) {
		final int resultCode = paid ? 1 : -4;
		final Intent data = new Intent();
		data.putExtra("pp_result", String.valueOf(resultCode));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
