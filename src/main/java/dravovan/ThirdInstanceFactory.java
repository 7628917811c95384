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
			String paramString) {
		ThirdPartySdk localThirdPartySdk = null;
		try {
			localThirdPartySdk = (ThirdPartySdk) instances.get(paramString);
			if (localThirdPartySdk == null) {

				String typeClassName = (String) OGSdkThran.mTypeConfig
						.get(paramString);

				if (typeClassName != null) {
					OGSdkPub.logInfo("unipay ==============================  "
							+ typeClassName + " activity ===== " + activity);
					ClassLoader loader = activity.getApplicationContext()
							.getClassLoader();
					Class localCls = loader.loadClass(typeClassName);
					OGSdkPub.logInfo("unipay ==============================  "
							+ localCls);
					localThirdPartySdk = (ThirdPartySdk) localCls.newInstance();
					OGSdkPub.logInfo("unipay ==============================  "
							+ localThirdPartySdk);
					localThirdPartySdk.setContext(activity);
					localThirdPartySdk.setmActivity(activity);
					instances.put(paramString, localThirdPartySdk);
				}
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			OGSdkPub.logInfo("[getThirdInstance].type = " + paramString);
		}
		return localThirdPartySdk;
	}

}
