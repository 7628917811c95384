// Stand-in for the Xiaomi game center SDK's OnPayProcessListener (not served in a registry): only the members this SDK calls.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
