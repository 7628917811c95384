// Stand-in for the UMPay Huafubao SDK's HFQWPay (not served in a registry): only the members this SDK calls.
package com.umpay.huafubao;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class HFQWPay {
	/** Only tests set this; unpaid answers onResult(false). */
	public static boolean paid;

	private final HFQWPayListener listener;

	public HFQWPay(Activity activity, HFQWPayListener listener) {
		this.listener = listener;
	}

	/** Answers later on the main looper through the listener given to the constructor. */
	public void setRequest(Map<String, String> request) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onResult(ok);
			}
		});
	}
}
