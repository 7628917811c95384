// Stand-in for the Sina game SDK's Session (not served in a registry): only the members this SDK calls.
package com.sina.mgp.sdk;

import android.app.Activity;

public class Session {
	public static void initSession(Activity activity) {
	}
}
