// Stand-in for the PayPalm credit-card SDK's PPCreditInterface_v1_1 (not served in a registry): only the
// members this SDK calls. It answers as the bank-card stand-in PPInterface does: through the calling
// activity's onActivityResult(requestCode, ...), with String extra "pp_result": -4 (user cancel) unless a
// test sets paid (1).
package cn.pp.creditpayment.global;

import android.app.Activity;

import cn.paypalm.pppayment.global.PPInterface;

public class PPCreditInterface_v1_1 {

	public static boolean paid;

	public static void startPPCreditPayment_v1_1(Activity activity, String statement, String thirdUserId,
			String thirdAppId, String thirdKey, String privateData, int requestCode) {
		PPInterface.answer(activity, requestCode, paid);
	}
}
