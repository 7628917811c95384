/*
 * Handles the user map returned by the buoy SDK. When loginStatus is "1", it stores the access
 * token on the Huawei SDK, refills the shared OGSdkUser and then starts account binding.
 */
package dravovan;

import com.huawei.gamebox.buoy.sdk.inter.UserInfo;
import com.og.unite.data.OGSdkUser;
import com.og.unite.third.OGSdkHuaWei;

import java.util.HashMap;

class HuaweiUserInfoHandler implements UserInfo {

	final HuaweiUserInfoCallback userInfoCallback;

	HuaweiUserInfoHandler(
			HuaweiUserInfoCallback userInfoCallback) {
		this.userInfoCallback = userInfoCallback;
	}

	@Override
	public void dealUserInfo(HashMap userInfo) {
		// A null map, or any loginStatus other than "1", returns without touching the user or
		// binding.
		if (userInfo == null
				|| !"1".equals((String) userInfo.get("loginStatus")))
			return;
		OGSdkHuaWei.setAccessToken(userInfoCallback.huaweiSdk, (String) userInfo
				.get("accesstoken"));
		OGSdkUser.getInstance().init();
		// 判断是否认证
		OGSdkUser.getInstance().setCheck(!OGSdkHuaWei.isVerifyOf(userInfoCallback.huaweiSdk));
		OGSdkUser.getInstance().setLoginType(userInfoCallback.huaweiSdk.mLoginType);
		// The token is read back through the SDK getter, so the value stored a few lines above
		// becomes the third-party name.
		OGSdkUser.getInstance().setThirdDigitalName(OGSdkHuaWei.getAccessToken(userInfoCallback.huaweiSdk));
		userInfoCallback.huaweiSdk.bindAccount();
	}
}
