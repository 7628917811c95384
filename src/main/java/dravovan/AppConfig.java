/*
 * Process-wide singleton holding the app id, key, channel, device id, MAC, init flag and latest H5
 * registration config, plus helpers that read package and version data through OGSdkThran.mApp.
 * setAppKey also copies the key into OGSdkPub, and getSignKey returns the same key, so request
 * signatures use whatever key setAppKey last stored.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

/**
 * 应用级配置：manifest 中的 THRAN_APPID/THRAN_APPKEY/THRAN_APPCHANNEL、设备标识与初始化状态。
 */
public class AppConfig {
	private static AppConfig instance;
	private boolean initialized;
	private String uniqueId;
	private String appId;
	private String appKey = "";
	private String appChannel;
	private String mac = "";
	private String h5RegConfig = "";

	public static AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	/** 应用密钥同时是各请求签名的盐 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
		OGSdkPub.appKey = appKey;
		OGSdkPub.signKey = appKey;
	}

	public String getSignKey() {
		return appKey;
	}

	public String getChannel() {
		return appChannel;
	}

	/**
	 * Returns the same appChannel value as getChannel.
	 */
	public String getChannelId() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	/**
	 * Always returns an empty string.
	 */
	public String getSecureId() {
		return "";
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	/** H5 注册配置：getPhoneReg 最近一次的回复(LoginActivity 打开时清空 loginResult，配置仍留着) */
	public String getH5RegConfig() {
		return h5RegConfig;
	}

	public void setLoginResult(String loginResult) {
		// An empty argument is ignored, so the previous config is kept. The argument must not be
		// null, because length() is called on it.
		if (loginResult.length() > 0) h5RegConfig = loginResult;
	}

	public String getPackageId() {
		// This helper and the next three dereference OGSdkThran.mApp, so it must be set before
		// they are called.
		return OGSdkThran.mApp.getPackageName();
	}

	public String getAppName() {
		return String.valueOf(OGSdkThran.mApp.getApplicationInfo().loadLabel(OGSdkThran.mApp.getPackageManager()));
	}

	public String getVersionName() {
		return OGSdkPub.getVersionName(OGSdkThran.mApp);
	}

	public int getVersionCode() {
		return OGSdkPub.getVersionCode(OGSdkThran.mApp);
	}

	/** 下载更新至少需要 16M 空间 */
	public boolean hasFreeSpace() {
		// 16777216 bytes is 16 MiB. The test is strict, so exactly 16 MiB free returns false.
		return OGSdkPub.getFreeDiskSpace() > 16777216L;
	}
}
