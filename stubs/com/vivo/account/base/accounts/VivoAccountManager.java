// Stand-in for the vivo account SDK's VivoAccountManager (not served in a registry): only the members this SDK calls.
// A registered listener gets, on the main looper, a login of an account made from the app's package name.
package com.vivo.account.base.accounts;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VivoAccountManager {
	private static VivoAccountManager instance;
	private final String pkg;
	private final List<OnVivoAccountChangedListener> listeners = new ArrayList<OnVivoAccountChangedListener>();

	private VivoAccountManager(String pkg) {
		this.pkg = pkg;
	}

	public static VivoAccountManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new VivoAccountManager(activity.getPackageName());
		}
		return instance;
	}

	public void registeListener(OnVivoAccountChangedListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
		final String openid = Integer.toHexString(pkg.hashCode());
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listeners.contains(listener)) {
				listener.onAccountLogin("vivo_" + pkg, openid, "vivo_token_" + openid);
			}
		});
	}

	public void unRegistListener(OnVivoAccountChangedListener listener) {
		listeners.remove(listener);
	}
}
