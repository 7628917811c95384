// Stand-in for the Huawei game buoy SDK's IBuoyOpenSDK (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;

public interface IBuoyOpenSDK {
	void init(Activity activity, InitParams params);

	void onUserInfo(String info, UserInfo userInfo, Activity activity);

	void updateApp(Context context, IGameCallBack callBack);
}
