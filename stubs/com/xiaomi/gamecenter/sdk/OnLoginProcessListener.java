// Stand-in for the Xiaomi game center SDK's OnLoginProcessListener (not served in a registry): only the members this SDK calls.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
