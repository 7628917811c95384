// Stand-in for the Huawei pay plugin's HuaweiPayUtil (not served in a registry): only the members this SDK calls.
package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

public class HuaweiPayUtil {
	/** key=value pairs sorted by key, joined by '&', null values left out */
	public static String getSignData(Map params) {
		StringBuilder sb = new StringBuilder();
		for (Object o : new TreeMap<Object, Object>(params).entrySet()) {
			Map.Entry e = (Map.Entry) o;
			if (e.getValue() != null) {
				sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
