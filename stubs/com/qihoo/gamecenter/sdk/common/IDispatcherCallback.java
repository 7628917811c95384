// Stand-in for the 360 game SDK's IDispatcherCallback (not served in a registry): only the members this SDK calls.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
