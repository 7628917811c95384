/*
 * Creates and caches one ThirdPartySdk per pay type. On a cache miss, it looks up the class name
 * in OGSdkThran.mTypeConfig and loads it with the application's class loader. It then builds the
 * instance through its no-argument constructor, passes the activity as both context and activity,
 * and stores it.
 */
package dravovan;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import java.util.HashMap;
import java.util.Map;

// 按类型缓存并创建第三方实例
public class ThirdInstanceFactory {

	public static Map instances = new HashMap();

	public static ThirdPartySdk getThirdInstance(Activity activity,
			String payType) {
		ThirdPartySdk third = null;
		try {
			// A cached instance is returned as is, still holding the activity it was first created
			// with.
			third = (ThirdPartySdk) instances.get(payType);
			if (third == null) {

				String typeClassName = (String) OGSdkThran.mTypeConfig
						.get(payType);

				// An unknown pay type returns null and caches nothing, so the lookup runs again on
				// the next call.
				if (typeClassName != null) {
					OGSdkPub.logInfo("unipay ==============================  "
							+ typeClassName + " activity ===== " + activity);
					ClassLoader loader = activity.getApplicationContext()
							.getClassLoader();
					Class thirdClass = loader.loadClass(typeClassName);
					OGSdkPub.logInfo("unipay ==============================  "
							+ thirdClass);
					third = (ThirdPartySdk) thirdClass.newInstance();
					OGSdkPub.logInfo("unipay ==============================  "
							+ third);
					third.setContext(activity);
					third.setmActivity(activity);
					instances.put(payType, third);
				}
			}
		} catch (Exception e) {
			// Load, cast or construction failures are logged and return null. Since put was never
			// reached, the cache is left unchanged.
			e.printStackTrace();
			OGSdkPub.logInfo("[getThirdInstance].type = " + payType);
		}
		return third;
	}

}
