// Stand-in for the Huawei pay plugin's IPayHandler (not served in a registry): only the members this SDK calls.
package com.android.huawei.pay.plugin;

import java.util.Map;

public interface IPayHandler {
	void onFinish(Map payResp);
}
