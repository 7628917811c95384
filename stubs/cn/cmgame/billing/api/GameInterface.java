// Stand-in for the China Mobile game base SDK's GameInterface (not served in a registry): only the members this SDK calls.
// setLoginListener answers on the main looper with login code 2 and a user id made from the app's package name.
// doBilling answers unpaid (code 3, cancelled) unless a test sets paid (code 1).
package cn.cmgame.billing.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	public static boolean paid;

	public interface ILoginCallback {
		void onResult(int resultCode, String msg, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
	}

	public static void setLoginListener(Activity activity, ILoginCallback callback) {
		final String userId = "cm_" + Integer.toHexString(activity.getPackageName().hashCode());
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(2, userId, null));
	}

	public static void doBilling(Activity activity, boolean useSms, boolean isRepeated, String billingIndex, String cpParam, IPayCallback callback) {
		final int code = paid ? 1 : 3;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(code, billingIndex, null));
	}
}
