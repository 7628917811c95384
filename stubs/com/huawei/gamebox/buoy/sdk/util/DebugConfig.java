// Stand-in for the Huawei game buoy SDK's DebugConfig (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

public class DebugConfig {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
