// Stand-in for the OPPO game center SDK's GameCenterSettings (not served in a registry): only the members this SDK calls.
package com.nearme.gamecenter.open.api;

public abstract class GameCenterSettings {
	public static boolean isDebugModel;
	public static boolean isOritationPort;
	public static String rate;
	final String appKey, appSecret;

	public GameCenterSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public abstract void onForceReLogin();

	public abstract void onForceUpgradeCancel();
}
