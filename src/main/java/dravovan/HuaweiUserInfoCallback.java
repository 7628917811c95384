/*
 * Forwards the Huawei ID user info string to the buoy SDK, together with a HuaweiUserInfoHandler
 * and the SDK's activity. The buoy SDK is a static on OGSdkHuaWei and is created here on first
 * use.
 */
package dravovan;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.og.unite.third.OGSdkHuaWei;

public class HuaweiUserInfoCallback implements IHwIDCallBack {

	final OGSdkHuaWei huaweiSdk;

	public HuaweiUserInfoCallback(OGSdkHuaWei huaweiSdk) {
		this.huaweiSdk = huaweiSdk;
	}

	@Override
	public void onUserInfo(String str) {
		if (OGSdkHuaWei.buoySdk == null) {
			// 获取浮标的sdk对象
			OGSdkHuaWei.buoySdk = BuoyOpenSDK
					.getIntance();
		}
		OGSdkHuaWei.buoySdk
				.onUserInfo(str, new HuaweiUserInfoHandler(
						this), OGSdkHuaWei.getActivity(huaweiSdk));
	}
}
