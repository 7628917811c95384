// Stand-in for the Huawei game buoy SDK's BuoyOpenSDK (not served in a registry): only the members this SDK calls.
// init reports success, then the update check: no update unless newFeatures is set (by a test).
// onUserInfo hands the sign-in JSON to the UserInfo as a map of strings.
package com.huawei.gamebox.buoy.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class BuoyOpenSDK implements IBuoyOpenSDK {
	private static final BuoyOpenSDK instance = new BuoyOpenSDK();
	public static String newFeatures;

	public static IBuoyOpenSDK getIntance() {
		return instance;
	}

	public void init(Activity activity, InitParams params) {
		final IGameCallBack cb = params.callBack;
		new Handler(Looper.getMainLooper()).post(() -> {
			cb.onInitStarted();
			cb.onInitSuccessed();
			cb.onUpdateCheckFinished(new UpdateInfo(newFeatures));
		});
	}

	public void onUserInfo(String info, UserInfo userInfo, Activity activity) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(info);
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String key = it.next();
				map.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			map = null;
		}
		userInfo.dealUserInfo(map);
	}

	public void updateApp(Context context, IGameCallBack callBack) {
		newFeatures = null;
	}
}
