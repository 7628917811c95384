/*
 * Starts the SDK: on creation this activity records itself as the current activity and as
 * OGSdkThran.mApp, runs initSDK, then begins a "baidu" login through OGSdkUCenter. initSDK returns
 * at once once AppConfig is marked initialized; otherwise it checks the network-state permission,
 * tries to get a unique id, copies three manifest metadata values into AppConfig, and finally
 * calls loadModules. loadModules reads a bundled config, decrypting it when its first character is
 * not "0", and fills moduleMap, which is the same map object as OGSdkThran.mTypeConfig. Each
 * listed module is also created through ThirdInstanceFactory and given its own JSON entry. The
 * callback methods only log or do nothing.
 */
package com.og.unite.main;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.og.unite.broadcast.OGSdkNetworkState;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import dravovan.HttpResponseListener;
import dravovan.RenrenLoginCallback;
import dravovan.AppConfig;
import dravovan.SdkEventListener;
import dravovan.ThirdInstanceFactory;
import dravovan.ThirdPartySdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class OGSDKActivity extends Activity implements OGSdkIUCenter,
        SdkEventListener, HttpResponseListener {
    public static Activity currentActivity = null;
    /**
     * Holds the reference from OGSdkThran.mTypeConfig, so loadModules fills that shared map.
     */
    public static Map moduleMap = OGSdkThran.mTypeConfig;
    private OGSdkNetworkState networkReceiver; // 系统广播过滤

    private static OGSDKActivity instance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        instance = this;
        currentActivity = this;
        // Set before initSDK so code reading OGSdkThran.mApp, such as LoginActivity, finds an
        // activity.
        OGSdkThran.mApp = currentActivity;
        initSDK(this, false);
        OGSdkUCenter.getInstance().login(OGSDKActivity.this, "baidu", new RenrenLoginCallback(this));
    }

    public boolean initSDK(Activity activity, boolean debug) {
        OGSdkPub.logInfo("[initSDK]..." + AppConfig.getInstance().isInitialized());
        // Only a successful loadModules sets the flag, so a call that fails earlier is retried in
        // full next time.
        if (AppConfig.getInstance().isInitialized()) return true;
        currentActivity = activity;
        if (currentActivity == null) {
            OGSdkPub.logInfo("[initSDK].mApp is null.");
            return false;
        }
        if (currentActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            OGSdkPub.logInfo("[initSDK].ACCESS_NETWORK_STATE is forbidden.");
            return false;
        }
        if (AppConfig.getInstance().getUniqueId() == null) {
            OGSdkPub.logInfo("[initSDK]...没有唯一标识");
            // The Wi-Fi state receiver is registered only when both Wi-Fi permissions are granted;
            // it is unregistered only if an id is obtained below, otherwise it stays registered.
            if ((currentActivity.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)
                    && (currentActivity
                    .checkCallingOrSelfPermission(android.Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED)) {
                networkReceiver = new OGSdkNetworkState();
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                currentActivity.registerReceiver(networkReceiver, filter);
            }
            String uuid = OGSdkPub.getUniqueID(2);
            if (uuid != null) {
                AppConfig.getInstance().setUniqueId(uuid);
                if (networkReceiver != null)
                    currentActivity.unregisterReceiver(networkReceiver);
                OGSdkPub.logInfo("[initSDK]...获取到唯一标识");
            }
        }
        // A missing value returns false before loadModules runs and leaves the initialized flag
        // unset; the three keys are checked in order.
        if (OGSdkPub.getMetaData("THRAN_APPID") != null) {
            AppConfig.getInstance().setAppId(OGSdkPub.getMetaData("THRAN_APPID"));
        } else {
            return false;
        }
        if (OGSdkPub.getMetaData("THRAN_APPKEY") != null) {
            AppConfig.getInstance().setAppKey(OGSdkPub.getMetaData("THRAN_APPKEY"));
        } else {
            return false;
        }
        if (OGSdkPub.getMetaData("THRAN_APPCHANNEL") != null) {
            AppConfig.getInstance().setAppChannel(OGSdkPub.getMetaData("THRAN_APPCHANNEL"));
        } else {
            return false;
        }
        boolean bTmp = loadModules();
        AppConfig.getInstance().setInitialized(bTmp);
        return bTmp;
    }

    @Override
    public void onSuccess(OGSdkUser arg0) {
        OGSdkPub.logInfo("[onSuccess].user" + arg0.getRolename());
    }

    @Override
    public void onError(int arg0) {

    }

    /**
     * 加载模块的配置列表
     */
    private static boolean loadModules() {
        OGSdkPub.logInfo("[loadModle]...");

        try {
            // Read through the class loader as a packaged resource rather than through the
            // Resources API.
            InputStream is = currentActivity.getApplicationContext().getClassLoader().getResourceAsStream("res/drawable/pro");

            String ss = OGSdkPub.readStream(is);
            if (ss == null) {
                return false;
            }

            String ini = "";
            // The first character is a flag: "0" means the rest is plain JSON, anything else means
            // the rest is passed to decryptWithDefaultKey. An empty string makes substring throw,
            // which the catch below turns into false.
            if (ss.substring(0, 1).compareTo("0") != 0) {
                ini = OGSdkPub.decryptWithDefaultKey(ss.substring(1));
            } else {
                ini = ss.substring(1);
            }
            // Cleared before parsing, so a parse failure below leaves the map empty, not stale.
            moduleMap.clear();

            OGSdkPub.logInfo("[loadModle]ini=" + ini);

            JSONObject jSondata = new JSONObject(ini);

            JSONArray jsonArray = jSondata.getJSONArray("modle");

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Expects {"modle":[{"name":...,"package":...}]}; e.g. one entry
                    // {"name":"a","package":"b"} maps a to b and passes that entry's JSON text to
                    // the module's init.
                    moduleMap.put(jsonArray.getJSONObject(i).getString("name"), jsonArray.getJSONObject(i).getString("package"));
                    ThirdPartySdk tp = ThirdInstanceFactory.getThirdInstance(currentActivity, jsonArray.getJSONObject(i).getString("name"));
                    if (tp != null) {
                        tp.init(jsonArray.get(i).toString());
                    }
                }
            }


        } catch (Exception e) {
            OGSdkPub.logInfo("[loadModle]err=" + e.toString());
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public void onTimeOut() {
        Log.i("onTimeOut", "-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-");
    }

    @Override
    public void onReceive(int arg0, String arg1) {

        Log.i("", "[onReceive]" + arg0 + "/" + arg1);

    }

    @Override
    public void onError(int arg0, int arg1) {

    }

    @Override
    public void onTimeOut(int arg0) {

    }


}
