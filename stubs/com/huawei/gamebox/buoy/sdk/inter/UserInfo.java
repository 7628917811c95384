// Stand-in for the Huawei game buoy SDK's UserInfo (not served in a registry): only the members this SDK calls.
package com.huawei.gamebox.buoy.sdk.inter;

import java.util.HashMap;

public interface UserInfo {
	void dealUserInfo(HashMap userInfo);
}
