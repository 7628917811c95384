package com.og.unite.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.og.unite.broadcast.OGSdkNetworkState;
import com.og.unite.common.OGSdkPub;
import com.og.unite.getui.OGSdkGeTui;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.SqliteUtil;
import dravovan.ServerInfoCallback;
import dravovan.ThirdPartySdk;
import dravovan.ThirdInstanceFactory;
import dravovan.JarPayLoader;
import dravovan.UpdateManager;
import dravovan.FileUtils;
import dravovan.KeyValueStore;

import org.json.JSONArray;
import org.json.JSONObject;

public class OGSdkThran{
	private static final String INI_FILE = "res/drawable/pro";
    private static OGSdkThran mThranSDK = null;

    private OGSdkNetworkState mWifi;
    public static Activity mApp;
    public static Map mTypeConfig = new HashMap();

    public static OGSdkThran getInstance() {
        if(null == mThranSDK){
        	mThranSDK = new OGSdkThran();
        }
        return mThranSDK;
    }
    
    private Intent update;
    

    public boolean initSDK(Activity act) {
    	boolean flag = false;
    	try {

    		if(AppConfig.getInstance().isInitialized()){
    			return true;
    		}
    		mApp = act;
    		if(mApp == null){
    			OGSdkPub.logInfo( "[initSDK].mApp is null.");
    			return false;
    		}
    		SdkConfig.thranSdkDir = mApp.getFilesDir().getParentFile().getAbsoluteFile()+File.separator+"ThranSdk";
    		SdkConfig.unzipDir = SdkConfig.thranSdkDir + File.separator+"unzip";
    		SdkConfig.updateDbPath =  mApp.getFilesDir().getParentFile()+File.separator+"databases"+File.separator+"ThranSDKUP";
    		SdkConfig.sdkDbPath =  mApp.getFilesDir().getParentFile()+File.separator+"databases"+File.separator+"ThranSDK.db";
    		if(OGSdkPub.getString("mac") != null && !OGSdkPub.getString("mac").equals("")){
    			SdkConfig.mac = OGSdkPub.getString("mac");
	        }

			KeyValueStore keyValueStore = KeyValueStore.getInstance(mApp);
    		if(!new File(SdkConfig.unzipDir).exists()){
    			new File(SdkConfig.unzipDir).mkdirs();
    			OGSdkPub.logInfo( "\u521b\u5efaunzip");
    		}
    		if (mApp.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") != PackageManager.PERMISSION_GRANTED) {
    			OGSdkPub.logInfo( "[initSDK].ACCESS_NETWORK_STATE is forbidden.");
    			return false;
    		}
    		// 如果没有唯一标识，查找
    		if (AppConfig.getInstance().getUniqueId() == null) {
    			OGSdkPub.logInfo( "[initSDK]...\u6ca1\u6709\u552f\u4e00\u6807\u8bc6");
    			if (mApp.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") != PackageManager.PERMISSION_GRANTED) {
    			} else {
    				if (mApp.checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE") != PackageManager.PERMISSION_GRANTED) {
    				}
    			}
    			String phoneId = OGSdkPub.getUniqueID(3);
    			if (phoneId != null) {
    				AppConfig.getInstance().setUniqueId(phoneId);
    				if (mWifi != null) {
    					mApp.unregisterReceiver(mWifi);
    				}
    				OGSdkPub.logInfo( "[initSDK]...\u83b7\u53d6\u5230\u552f\u4e00\u6807\u8bc6");
    			}
    		}
    		OGSdkPub.getAppId(mApp);
    		if (OGSdkPub.getMetaData("THRAN_APPKEY") != null) {
    			AppConfig.getInstance().setAppKey(OGSdkPub.getMetaData("THRAN_APPKEY"));
    		}
    		OGSdkPub.getChannel(mApp);
    		update = new Intent(mApp, OGSDKService.class);
    		mApp.startService(update);

    		//==================================更新=========================
    		if (!new File(SdkConfig.updateDbPath).exists()) {
    			if (new File(SdkConfig.sdkDbPath).exists()) {
    				FileUtils.deleteThranDatabases();
    				FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
    			}
    			if (new File(SdkConfig.thranSdkDir).exists()) {
    				if (new File(SdkConfig.thranSdkDir).listFiles().length > 1) {
    					FileUtils.deleteThranDatabases();
    					FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
    				}
    			}
				keyValueStore.putValue("sdkVersion", "3.0.4.1");
    			OGSdkPub.logInfo( "\u521d\u59cb\u5316..\u521b\u5efaxml.........");
    		} else {
				SdkConfig.channelType = keyValueStore.getValue("channelType");
				SdkConfig.updateUrl = keyValueStore.getValue("downUrl");
				keyValueStore.getValue("unFileName");
				String	lastSdkVersion = keyValueStore.getValue("lastSdkVersion");
				keyValueStore.getValue("payList");
				String	updateStamp = keyValueStore.getValue("ThranSdk");
				String	unzipStamp = keyValueStore.getValue("unzip");
				String	configStamp = keyValueStore.getValue("payconfig.txt");
				String	updateupStamp = keyValueStore.getValue("ThranSDKUP");
    			if (updateStamp != null) {
    				if(!String.valueOf(FileUtils.getFileLastModified(SdkConfig.thranSdkDir)).equals(updateStamp)){
    					OGSdkPub.logInfo("ThranSDK update detection is ThranSDK file..."+"ThranSdk:"+updateStamp+"--time:"+ String.valueOf(FileUtils.getFileLastModified(SdkConfig.thranSdkDir)));
        				FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
        				FileUtils.deleteRecursively(new File(SdkConfig.updateDbPath));
    				}
    			}
    			if (new File(SdkConfig.updateDbPath).exists() && updateupStamp != null) {
    				if (!(FileUtils.getFileLastModified(SdkConfig.updateDbPath)).equals(updateupStamp)) {
    					OGSdkPub.logInfo("ThranSDK update detection is ThranSDKUP..."+"ThranSDKUP:"+updateupStamp+"--time:"+FileUtils.getFileLastModified(SdkConfig.updateDbPath));
        				FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
        				FileUtils.deleteRecursively(new File(SdkConfig.updateDbPath));
    				}
    			}

    			if (new File(SdkConfig.unzipDir).exists()) {
    				if(unzipStamp != null){
                        if(!unzipStamp.equals(FileUtils.getFileLastModified(SdkConfig.unzipDir))){
                            FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
                            FileUtils.deleteRecursively(new File(SdkConfig.updateDbPath));
                            OGSdkPub.logInfo(  "ThranSDK update detection is unzip...");
                        }
					}
				}
    			if (new File(SdkConfig.unzipDir +File.separator+"payconfig.txt").exists()) {
    				if(configStamp != null){
                        if(!configStamp.equals(FileUtils.getFileLastModified(SdkConfig.unzipDir +File.separator+"payconfig.txt"))){
                            FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
                            FileUtils.deleteRecursively(new File(SdkConfig.updateDbPath));
                            OGSdkPub.logInfo(  "ThranSDK update detection is payconfig");
                        }
					}
				}
    			if(!FileUtils.getCurrentGroupIndex(mApp).equals(UpdateManager.normalizeVersion("3.0.4.1"))){
		            if(FileUtils.isNewerVersion(UpdateManager.normalizeVersion("3.0.4.1"),lastSdkVersion)){
		                OGSdkPub.logInfo(  "ThranSDK update detection is sdkversion...");
		                FileUtils.deleteThranDatabases();
		                FileUtils.deleteRecursively(new File(SdkConfig.thranSdkDir));
		                FileUtils.deleteRecursively(new File( mApp .getFilesDir().getParentFile()+File.separator+"databases"+File.separator+"ThranSDKUP"));
		            }
    			}
    		}

    		Log.v("getVersion => ", "3.0.4.1");

    		flag = loadModules();
    		AppConfig.getInstance().setInitialized(flag);
    		OGSdkPub.logInfo( "[initSDK]..." + AppConfig.getInstance().isInitialized());
    		if(flag && SdkConfig.hasUpdateUrl){
        		OGSdkPub.logInfo(  "\u521d\u59cb\u5316\u6210\u529f\uff0c\u8fdb\u884c\u66f4\u65b0\u67e5\u8be2.............");
                try {
                    UpdateManager update = UpdateManager.getInstance();
                    update.checkUpdate(mApp);
                } catch (Exception e) {
                	e.printStackTrace();
                }
        	}
    		if ((flag) && SdkConfig.hasUpdateUrl) {
    			OGSdkPub.logInfo("\u521d\u59cb\u5316\u6210\u529f\uff0c\u8fdb\u884c\u652f\u4ed8\u65b9\u5f0f\u4e8c\u6b21\u52a0\u8f7d.............");
                String path = SdkConfig.unzipDir;
                try {
                    File file = new File(SdkConfig.thranSdkDir);
                    FileUtils.unzipAllArchives(file, new File(path).toString());
                    JarPayLoader.loadPayJars(path);
				} catch (Exception e) {
	                e.printStackTrace();
                }
                FileUtils.deleteJarDexFiles(path);
                FileUtils.saveFileTimestamp(path +File.separator+"payconfig.txt");
                FileUtils.saveFileTimestamp(path);
                FileUtils.saveFileTimestamp(SdkConfig.thranSdkDir);
    		}
    		if(SdkConfig.getuiOpen){
                OGSdkPub.logInfo(  "getui====================");
                OGSdkGeTui.getInstance().OGSdkGeTuiInit(mApp);
          	}
			OGSdkServerInfoCenter.getInstanceSdk().getServerInfo(mApp, "sdk_client", new ServerInfoCallback(this));
    	} catch (Exception e) {
    		OGSdkPub.logInfo("[initSDK].err = " + e.toString());
    	}
		SqliteUtil.setContext(mApp.getApplicationContext());
		SqliteUtil.ensureHelper();
        return flag ;
    }

    private static boolean loadModules() {
        OGSdkPub.logInfo( "[loadModle]...");
        try {
	        String ini = OGSdkPub.readStream(mApp.getApplicationContext().getClassLoader().getResourceAsStream(INI_FILE));
	        if (ini == null) {
	        	return false;
	        }
	        ini = ini.substring(0, 1).compareTo("0") == 0? ini.substring(1):OGSdkPub.decryptWithDefaultKey(ini.substring(1));
	        mTypeConfig.clear();
			OGSdkPub.logInfo( "[loadModle]ini=" + ini);

			JSONArray modules = new JSONObject(ini).getJSONArray("modle");
            // 如果存在
            if (modules.length() > 0) {
                for (int i = 0; i < modules.length(); i++) {
                    mTypeConfig.put(modules.getJSONObject(i).getString("name"), modules.getJSONObject(i).getString("package"));
                	if (modules.getJSONObject(i).getString("name").equals("chargeUrl")){
                		SdkConfig.CHARGE_URL = modules.getJSONObject(i).getString("chargeUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("orderUrl")){
                		SdkConfig.orderUrl = modules.getJSONObject(i).getString("orderUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("changePasswordUrl")){
                		SdkConfig.changePasswordUrl = modules.getJSONObject(i).getString("changePasswordUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("bindingUrl")){
                		SdkConfig.bindingUrl = modules.getJSONObject(i).getString("bindingUrl");
                		SdkConfig.unbindingUrl = modules.getJSONObject(i).getString("unbindingUrl");
                		OGSdkPub.logWarn("dev", OGSdkThran.class," OGSdkConstant.UNBINDINGURL = "+SdkConfig.unbindingUrl);
    				}
                	if (modules.getJSONObject(i).getString("name").equals("payListUrl")){
                		SdkConfig.payDetailUrl = modules.getJSONObject(i).getString("payListUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("getShopListUrl")){
                		SdkConfig.shopListUrl = modules.getJSONObject(i).getString("getShopListUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("getPayTypeLisUrl")){
                		SdkConfig.payTypeListUrl = modules.getJSONObject(i).getString("getPayTypeLisUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("serverInfoUrl")){
                		SdkConfig.serverInfoUrl = modules.getJSONObject(i).getString("serverInfoUrl");
                		SdkConfig.SERVER_BACK_URL = modules.getJSONObject(i).getString("serverInfo_Url");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("displayNameUrl")){
                		SdkConfig.displayNameUrl = modules.getJSONObject(i).getString("displayNameUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("authBindUrl")){
                		SdkConfig.userBindUrl = modules.getJSONObject(i).getString("userBindUrl");
                		SdkConfig.authUrl = modules.getJSONObject(i).getString("authUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("identfiyUrl")){
                		SdkConfig.identifyUrl = modules.getJSONObject(i).getString("identfiyUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("getProductListUrl")){
                		SdkConfig.productListUrl = modules.getJSONObject(i).getString("getProductListUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("getFilterKeyUrl")){
                		SdkConfig.filterKeyUrl = modules.getJSONObject(i).getString("getFilterKeyUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("sendsms")){
                		SdkConfig.sendSmsUrl = modules.getJSONObject(i).getString("sendUrl");
                		SdkConfig.bubUrl = modules.getJSONObject(i).getString("bubUrl");
                		SdkConfig.sendBubUrl = modules.getJSONObject(i).getString("sendBubUrl");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("updateUrl")){
                		SdkConfig.channelType = modules.getJSONObject(i).getString("channelType");
                		SdkConfig.updateUrl = modules.getJSONObject(i).getString("updateUrl");
                		SdkConfig.isDelUrl = modules.getJSONObject(i).getString("isDelUrl");
                		KeyValueStore keyValueStore = KeyValueStore.getInstance(mApp);
                		keyValueStore.putValue("channelType", SdkConfig.channelType);
                		SdkConfig.hasUpdateUrl = true;
						FileUtils.saveFileTimestamp(SdkConfig.updateDbPath);
    				}
                	if (modules.getJSONObject(i).getString("name").equals("getui")){
                		SdkConfig.getuiOpen = modules.getJSONObject(i).getBoolean("isopen");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("mashang")){
                		SdkConfig.mashangOpen = modules.getJSONObject(i).getBoolean("isopen");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("majiang")){
                		SdkConfig.majiangOpen = modules.getJSONObject(i).getBoolean("isopen");
    				}
                	if (modules.getJSONObject(i).getString("name").equals("tiantian")){
                		SdkConfig.tiantianOpen = modules.getJSONObject(i).getBoolean("isopen");
    				}
                	if (modules.getJSONObject(i).getString("package").startsWith("com")) {
                		if (modules.getJSONObject(i).getString("pay").equals("yes")) {
	    					SdkConfig.sdkPackageKeys += modules.getJSONObject(i).getString("name").toUpperCase() + "|";
	    				}

	    				ThirdPartySdk third = ThirdInstanceFactory.getThirdInstance(mApp,
	    						modules.getJSONObject(i).getString("name"));
						if (third != null) {
							third.init(modules.get(i).toString());
						}
	    				
	    			}
                	OGSdkPub.logInfo( "OGSdkConstant.sdkPackageKeys============================="+ SdkConfig.sdkPackageKeys);
                }
            }
    		return true;
    	} catch(Exception e) {
    		OGSdkPub.logInfo( "[loadModle]err="+e.toString());
    		e.printStackTrace();
    		return false;
    	}
    }
    
    public void onDestory() {
		if ((mWifi != null) && (mApp != null)) {
			mApp.unregisterReceiver(mWifi);
		}
    }
    
    public void setWriteLog(boolean write) {
		OGSdkPub.writeLogToFile = write;
	}
}
