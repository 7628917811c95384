// Stand-in for the PayPalm credit-card SDK's PPCreditInterface_v1_1 (not served in a registry): only the
// members this SDK calls. Like the vendor, it answers through the calling activity's
// onActivityResult(requestCode, ...), posted to the main looper, with String extra "pp_result":
// -4 (user cancel) unless a test sets paid (1).
package cn.pp.creditpayment.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PPCreditInterface_v1_1 {

	public static boolean paid;

	public static void startPPCreditPayment_v1_1(final Activity activity, String statement, String thirdUserId,
			String thirdAppId, String thirdKey, String privateData, final int requestCode) {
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
