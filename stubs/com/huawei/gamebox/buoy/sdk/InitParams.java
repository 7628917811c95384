// Stand-in for the Huawei game buoy SDK's InitParams (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk;

public class InitParams {
	public final String appId, payId, rsaPrivateKey;
	public final IGameCallBack callBack;

	public InitParams(String appId, String payId, String rsaPrivateKey, IGameCallBack callBack) {
		this.appId = appId;
		this.payId = payId;
		this.rsaPrivateKey = rsaPrivateKey;
		this.callBack = callBack;
	}
}
