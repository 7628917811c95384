/*
 * A lazily created, unsynchronized singleton. setUpdate sets the version name and download URL
 * together, and both stay null until it runs. The app name is read from AppConfig on every call.
 */
package dravovan;

/**
 * 游戏新版本信息：OGSdkDownload 收到版本查询的回复时填写，下载服务(OGSdkDownloadServer)读取
 */
public class UpdateInfo
{
	private static UpdateInfo instance;
	private String versionName;
	private String downloadUrl;

	public static UpdateInfo getInstance()
	{
		if (instance == null)
			instance = new UpdateInfo();
		return instance;
	}

	public void setUpdate(String versionName, String downloadUrl)
	{
		this.versionName = versionName;
		this.downloadUrl = downloadUrl;
	}

	public String getAppName()
	{
		return AppConfig.getInstance().getAppName();
	}

	public String getVersionName()
	{
		return versionName;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}
}
