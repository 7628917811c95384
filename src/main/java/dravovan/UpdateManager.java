/*
 * Runs the update check. checkUpdate starts two threads, one posting a delete request and one an
 * update query, each sent through an HttpRequester tagged with id 11 or 10. onReceive routes
 * responses by that id to handleDeleteResponse or handleQueryResult. A successful query stores the
 * server's group index, timestamps the ThranSDKUP database and starts OGSDKService. A delete
 * result of "1" removes the update database and the SDK directory.
 */
package dravovan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSDKService;
import com.og.unite.main.OGSdkThran;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UpdateManager
 * @Description: 更新jar或更新配置信息的总调度类
 * 
 */
public class UpdateManager implements HttpResponseListener {
	
	private Executor executor;
	
	/**
	 * Created lazily by getInstance; the public constructor still allows separate instances.
	 */
	private static UpdateManager instance;

	public Activity activity;

	/**
	 * Overwritten with "ResultMsg" from each query response.
	 */
	public static String downUrl; // 下载或检测到更新时包含的URL信息

	/**
	 * Set from "CurrentGroupIndex" in the last query response.
	 */
	public static String currentGroupIndex;

	/**
	 * Holds the last URL found by readUpdateUrl.
	 */
	private static String updateUrl = null ;

	/**
	 * Form field names, built once and paired by position with the values in sourceParams.
	 */
	private static List groupNames;

	public static UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public UpdateManager() {
		super();
		executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	}

	/**
	 * 网络可用时发送删除请求并查询更新
	 * 
	 * @param activity
	 */
	public void checkUpdate(Activity activity) {
		int net = OGSdkPub.getNetworkStatus();
		OGSdkPub.logInfo("net is:" + net);
		// Both requests are skipped for network statuses 0 and 2.
		if (2 == net || 0 == net) {

		} else {			
			// 发送删除请求
			new Thread(new DeleteRequestTask(this, activity)).start();
			new Thread(new UpdateQueryTask(this, activity)).start();
		}
	}

	/**
	 * 向更新服务器发送删除请求
	 * 
	 * @param activity
	 */
	public void postDeleteRequest(Activity activity) {
		// Paired by position with keyParams: "info" carries the JSON and "sign" carries the MD5.
		List sourceParams = new ArrayList(); // 要传递的对象
		List keyParams = new ArrayList(); // 要传递的参数
		String sign = null;
		keyParams.add("info");
		keyParams.add("sign");
		String appId = OGSdkPub.getMetaData("THRAN_APPID");		
		String packageId = "";
		String versionCode = "";
		JSONObject jsonObjectParam = new JSONObject();		
		try {
			// 组信息处理
			String temVersion = FileUtils.getCurrentGroupIndex(activity);
			if (!temVersion.equals(normalizeVersion("3.0.4.1"))) {
				versionCode = temVersion;
				OGSdkPub.logInfo("versionCode1："+versionCode);
			} else {
				versionCode = normalizeVersion("3.0.4.1");
				OGSdkPub.logInfo("versionCode2："+versionCode);
			}
			//组包的判断
			if(SdkConfig.channelType.equals("commod")){
				packageId = SdkConfig.channelType;
				OGSdkPub.logInfo("packageId："+packageId);
			}else{
				packageId = AppConfig.getInstance().getPackageId()+"-"+OGSdkPub.getMetaData("THRAN_APPID");
				OGSdkPub.logInfo("packageId2："+packageId);
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			jsonObjectParam.put("appId", appId);
			jsonObjectParam.put("packageId", packageId);
			jsonObjectParam.put("versionCode", versionCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			// The signature covers the fields in this exact order, so changing the order or any
			// field changes the MD5.
			String signStr = appId + packageId + versionCode + "SIGN_SALT_PLACEHOLDER";
			sign = OGSdkPub.getMd5(signStr.getBytes("UTF-8"));	
			OGSdkPub.logInfo("delPost:appId:"+appId+"--packageId"+packageId+"--versionCode"+versionCode+"--sign:"+sign);
		} catch (UnsupportedEncodingException e) {
			System.err.println("ThranSDK Update serverDelete --sign is error!");
			return;
		}		
		
		try {
			sourceParams.add(jsonObjectParam.toString()); // json 格式			
			sourceParams.add(sign); // md5格式

			// Id 11 routes the response to handleDeleteResponse through onReceive.
			HttpRequester httpRequester = new HttpRequester(this, 11);
			httpRequester.postData(OGSdkThran.mApp, SdkConfig.isDelUrl, null,keyParams, sourceParams, 8 * 1000,8 * 1000);
		}catch (Exception e) {
			System.err.println("ThranSDK Update serverDelete is error!");
		}
	}

	/**
	 * 查询更新
	 * 
	 * @param activity
	 */
	public void queryUpdate(Activity activity){
		try {
			OGSdkPub.logInfo("网络状态符合要求，进入更新查询...");
			List sourceParams = new ArrayList(); // 要传递的对象

			if (groupNames == null) {
				groupNames = new ArrayList();
				groupNames.add("groupId");
				groupNames.add("groupIndex");
			}

			String groupIndex = null;

			// 组信息处理
			String temVersion = FileUtils.getCurrentGroupIndex(activity);
			// Same resolution as in postDeleteRequest; groupIndex always ends equal to temVersion.
			if (!temVersion.equals(normalizeVersion("3.0.4.1"))) {
				groupIndex = temVersion;
				OGSdkPub.logInfo("groupIndex1："+groupIndex);
			} else {
				groupIndex = normalizeVersion("3.0.4.1");
				OGSdkPub.logInfo("groupIndex2："+groupIndex);
			}
			
			//组包的判断
			if(SdkConfig.channelType.equals("commod")){
				// Sent as "groupId", paired with "groupIndex" by position in groupNames.
				String who = SdkConfig.channelType + "-"+OGSdkPub.getMetaData("THRAN_APPID");
				sourceParams.add(who);
				sourceParams.add(groupIndex);
				OGSdkPub.logInfo("who："+who+"--version:"+groupIndex);
			}else{
				String who = AppConfig.getInstance().getPackageId()+ "-"+OGSdkPub.getMetaData("THRAN_APPID");
				sourceParams.add(who);
				sourceParams.add(groupIndex);
			}	

			// Id 10 routes the response to handleQueryResult.
			HttpRequester httpRequester = new HttpRequester(this, 10);

			String changeUrl = readUpdateUrl(SdkConfig.unzipDir + File.separator + "payconfig.txt");

			// A URL from payconfig.txt takes precedence over SdkConfig.updateUrl and uses 8-second
			// timeouts instead of 10.
			if (changeUrl != null && !"".equals(changeUrl)) {
				OGSdkPub.logInfo("ThranSDK_update##更改后URL直接查询...");
				try {
					httpRequester.postData(OGSdkThran.mApp, changeUrl, null,groupNames, sourceParams, 8 * 1000,8 * 1000);
				} catch (Exception e) {
					// A failure on the changed URL is rethrown to the calling thread, while a
					// failure on the default URL is only printed.
					throw new Exception("ThranSDK_update##payConfig updateURL is error！！");
				}
			} else {
				OGSdkPub.logInfo("ThranSDK_update##直接查询...");
				try {
					httpRequester.postData(activity, SdkConfig.updateUrl, null,groupNames, sourceParams, 10 * 1000, 10 * 1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * 更新的URL
	 **/
	public static String readUpdateUrl(String filePath) {
		// Returns the first "updateUrl" that starts with "http" and keeps it in the static field.
		// It returns null for a missing file, empty content, no match or malformed JSON, and an
		// entry without "updateUrl" ends the scan with null.
		if (new File(filePath).exists()) {
			File viewFile = new File(filePath);

			FileInputStream fio = null;
			String viewContent = "";
			String resourceStr = null;
			try {
				fio = new FileInputStream(viewFile);
				resourceStr = OGSdkPub.readStream(fio);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (resourceStr == null || resourceStr.length() == 0) {
				return null;
			}
			if (resourceStr.substring(0, 1).compareTo("0") != 0) {
				viewContent = OGSdkPub
						.decryptWithDefaultKey(resourceStr.substring(1));
			} else {
				viewContent = resourceStr.substring(1);
			}
			try {
				JSONObject jsonObject = new JSONObject(viewContent);
				JSONArray jsonArrays = jsonObject.getJSONArray("pay");
				if (jsonArrays.length() > 0) {
					// 查询可以更新的url
					for (int i = 0; i < jsonArrays.length(); i++) {
						if (jsonArrays.getJSONObject(i).getString("updateUrl").startsWith("http")) {
							updateUrl = jsonArrays.getJSONObject(i).getString("updateUrl");
							if (updateUrl != "" && updateUrl != null) {
								OGSdkPub.logInfo("遍历到updateUrl" + updateUrl);
								return updateUrl;
							}
						}
					}
					return null;
				} else {
					return null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		} else {
			System.err.println("changeUpURL is not exit!!");
			return null;
		}

	}

	@Override
	public void onReceive(int id, String content) {
		// Ids match those given to HttpRequester; any other id is ignored.
		switch (id) {
		case 10:
			try {
				handleQueryResult(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 11:
			try {
				handleDeleteResponse(content);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/** 更新查询结果
	 * @param content
	 */
	public void handleQueryResult(String content) {
		JSONObject jo = null;
		// The response needs "ResultCode", "ResultMsg" and "CurrentGroupIndex"; a missing key
		// throws and is only logged.
		KeyValueStore kvs = KeyValueStore.getInstance(activity);

		try {
			jo = new JSONObject(content);
			String lastVersion = null;

			// Falls back to "3041" when no version has been stored yet.
			if (kvs.getValue("lastSdkVersion") != null) {
				lastVersion = kvs.getValue("lastSdkVersion");
			} else {
				lastVersion = normalizeVersion("3.0.4.1");
			}

			int resultCode = jo.getInt("ResultCode");
			downUrl = jo.getString("ResultMsg");
			currentGroupIndex = jo.getString("CurrentGroupIndex");
			
			OGSdkPub.logInfo("rid:" + resultCode +"--downUrl:" + downUrl +"--CurrentGroupIndex:" + currentGroupIndex);

			// Compares against the stored version before the success branch overwrites it. Thran
			// databases are deleted when the index is not "0" and isNewerVersion returns true.
			if(!currentGroupIndex.equals("0")&&FileUtils.isNewerVersion(lastVersion, currentGroupIndex)){
			  OGSdkPub.logInfo("当前最新版本比未完成升级的版本高，所以删除旧的db文件.................");	
			  FileUtils.deleteThranDatabases();
			}
			
			// Per the logs, code 1 is success, -3 means already up to date, -2 a server exception,
			// and anything else a parameter error.
			if (resultCode == 1 && downUrl != null) {// 查询成功
				KeyValueStore.getInstance(activity).putValue("lastSdkVersion",currentGroupIndex);

				// Resolves to the app data directory, then databases/ThranSDKUP.
				String dbFilePath = OGSdkThran.mApp.getFilesDir().getParentFile().getAbsoluteFile() + File.separator 
						+ "databases" + File.separator + "ThranSDKUP";
				FileUtils.saveFileTimestamp(dbFilePath);

				OGSdkPub.logInfo("更新查询的service.............");

				Intent dialogService = new Intent(OGSdkThran.mApp,OGSDKService.class);

				Bundle dialogB = new Bundle();
				// The service is started with serviceID 1 in its extras.
				dialogB.putInt("serviceID", 1);
				dialogService.putExtras(dialogB);

				OGSdkThran.mApp.startService(dialogService);
			} else if (resultCode == -3) {
				OGSdkPub.logInfo("不需要更新，以是最新版");
			} else if (resultCode == -2) {
				OGSdkPub.logInfo("程序异常");
			} else {
				OGSdkPub.logInfo("参数错误，检查是否为空或则程序异常，请检查...");
			}

		} catch (Exception ex) {
			OGSdkPub.logInfo("down()........数据异常");
			ex.printStackTrace();
		}

	}

	public static String normalizeVersion(String version) {

		String mVersion = null;

		String[] subs = version.split("\\.");
		StringBuilder buffer = new StringBuilder();
		for (String s : subs) {
			buffer.append(s);
		}
		mVersion = buffer.toString();
		OGSdkPub.logInfo("版本号："+mVersion);

		return mVersion;

	}

	/** 处理删除指令的返回信息 */
	public void handleDeleteResponse(String content) {
		JSONObject jo = null;
		OGSdkPub.logInfo("delete update data："+content);
		String result = null;
		try {
			jo = new JSONObject(content);
			result = jo.getString("result");
			// Only "1" triggers deletion; any other result is just logged.
			if (result.equals("1")) {
				OGSdkPub.logInfo("delete update data is "+result);
				FileUtils.deleteRecursively(new File(SdkConfig.updateDbPath));
				FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Timeouts and errors from both requests are dropped, and nothing retries.
	 */
	@Override
	public void onTimeOut(int id) {

	}

	@Override
	public void onError(int id, int errorCode) {

	}

	// 不声明受检异常，原样重新抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Same erased-cast rethrow that lets queryUpdate pass checked exceptions on unchanged.
		throw (T) thrown;
	}

}
