// Stand-in for the Sina game SDK's PayUtil (not served in a registry): only the members this SDK calls.
package com.sina.mgp.sdk.utils;

import android.app.Activity;

public class PayUtil {
	public static void register(Activity activity, String appkey) {
	}
}
