// Stand-in for the Huawei game buoy SDK's UpdateInfo (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk;

public class UpdateInfo {
	private final String newFeatures;

	public UpdateInfo(String newFeatures) {
		this.newFeatures = newFeatures;
	}

	public String getNewFeatures() {
		return newFeatures;
	}
}
