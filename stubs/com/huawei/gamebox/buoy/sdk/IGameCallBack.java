// Stand-in for the Huawei game buoy SDK's IGameCallBack (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk;

public interface IGameCallBack {
	void onDestoryed();

	void onHidenFailed(int retCode);

	void onHidenSuccessed();

	void onInitFailed(int retCode);

	void onInitStarted();

	void onInitSuccessed();

	void onShowFailed(int retCode);

	void onShowSuccssed();

	void onUpdateCheckFinished(UpdateInfo updateInfo);

	void onUpdateError(int retCode);

	void onValidFail();
}
