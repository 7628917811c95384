// Stand-in for the Alipay SDK's PayTask (not served in a registry): only the members this SDK calls.
// pay blocks like the vendor's and answers resultStatus 6001 (user cancel) unless a test sets paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
