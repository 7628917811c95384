/*
 * Scans the named JSON array for the first entry whose key field equals the wanted value, and
 * copies every field of that entry into a map of strings.
 */
package dravovan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 从商城列表 json 中取出一种商品类型(Products/ProductType)或一种支付方式(PayTypes/PayType)的信息。
 * 找不到或 json 有误时返回 null。
 */
public class ShopParser {

	public static Map parseProductMap(String resultJson, String pType) {
		return parse(resultJson, "Products", "ProductType", pType);
	}

	public static Map parsePayTypeMap(String resultJson, String payType) {
		return parse(resultJson, "PayTypes", "PayType", payType);
	}

	private static Map parse(String resultJson, String listName, String keyName, String value) {
		try {
			JSONArray list = new JSONObject(resultJson).getJSONArray(listName);
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				// optString yields an empty string for a missing key, so entries without it never
				// match a non-empty value. A null value throws here, and the catch then returns
				// null.
				if (value.equals(item.optString(keyName))) {
					Map map = new HashMap();
					for (Iterator it = item.keys(); it.hasNext();) {
						String key = (String) it.next();
						// getString turns numbers into text, so a field such as "Price":6 is
						// stored as the string "6".
						map.put(key, item.getString(key));
					}
					return map;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
