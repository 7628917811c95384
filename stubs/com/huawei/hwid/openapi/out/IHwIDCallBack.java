// Stand-in for the Huawei account SDK's IHwIDCallBack (not served in a registry): only the members this SDK calls.
package com.huawei.hwid.openapi.out;

public interface IHwIDCallBack {
	void onUserInfo(String userInfo);
}
