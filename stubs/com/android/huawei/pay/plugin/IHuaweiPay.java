// Stand-in for the Huawei pay plugin's IHuaweiPay (not served in a registry): only the members this SDK calls.
package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

public interface IHuaweiPay {
	void startPay(Activity activity, Map params, IPayHandler handler);
}
