// Stand-in for the Xiaomi game center SDK's MiCommplatform (not served in a registry): only the members this SDK calls.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
	/** Only tests set this; paid answers code 0, unpaid -18004 (cancelled). */
	public static boolean paid;

	private static MiCommplatform instance;

	public static MiCommplatform getInstance() {
		if (instance == null) {
			instance = new MiCommplatform();
		}
		return instance;
	}

	/** Answers later on the main looper through finishPayProcess. */
	public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
		final boolean ok = paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishPayProcess(ok ? 0 : -18004);
			}
		});
	}

	/** Answers later on the main looper: logged in (code 0). */
	public void miLogin(Activity activity, final OnLoginProcessListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.finishLoginProcess(0, new MiAccountInfo());
			}
		});
	}
}
