/*
 * Parses the "pay" array of a JSON config, records every entry's name-to-package pair in a shared
 * map, and returns the upper-cased name of the entry whose "typlist" equals the given type number,
 * or null.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: PayConfigParser 
* @Description: 解析json的配置信息类
*  
*/
public class PayConfigParser {
	
	/**
	 * Static and shared across calls. Entries accumulate, and a later entry with the same name
	 * overwrites the earlier one.
	 */
	public static Map payNameToPackage = new HashMap();
	
	public static String findPayName(String res,int currentType) {
		String currentPayName = null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			JSONArray jsonArrays = jsonObject.getJSONArray("pay");
			if (jsonArrays.length() > 0) {
				for (int i = 0; i < jsonArrays.length(); i++) {
					payNameToPackage.put(jsonArrays.getJSONObject(i).getString("name"), jsonArrays.getJSONObject(i).getString("package"));
					// Compares against the decimal text of currentType, so 3 matches only "3"
					// exactly. The last match wins.
					if(jsonArrays.getJSONObject(i).getString("typlist").equals(currentType+"")){
						currentPayName = jsonArrays.getJSONObject(i).getString("name").toUpperCase();	
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			
		}
		OGSdkPub.logInfo("[getPay]遍历完 = "+currentPayName);		
		return currentPayName;
	}
}
