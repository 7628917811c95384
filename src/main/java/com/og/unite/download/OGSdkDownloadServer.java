/*
 * Runs as a started Android service that either installs an APK already on storage or starts a
 * background download. `onStartCommand` reads the `downloadUrl` extra and chooses the SD card or
 * internal storage, recording the choice in the static `storageMode`. It then checks for an
 * existing file named from `AppConfig`'s version name plus ".apk". A file that `checkApkFile`
 * rates 1 is installed at once; any other existing file is deleted and `DownloadThread` is
 * started. The download thread, `DownloadHandler` and `DownloadProgressListener` reach the
 * service's private fields through the static accessors, which take the service instance.
 */
package com.og.unite.download;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.og.unite.common.OGSdkPub;

import java.io.File;

import dravovan.DownloadCallback;
import dravovan.DownloadHandler;
import dravovan.DownloadProgressListener;
import dravovan.DownloadThread;
import dravovan.AppConfig;

public class OGSdkDownloadServer extends Service {

	private String downloadUrl = null;					    //APK资源下载地址
	private NotificationManager notificationManager = null; //状态栏通知管理器 	
	private File apkFile = null;							//APK文件
	/**
	 * Relative path, appended to the external storage root when an SD card is present.
	 */
	private String downloadDir = "/lorlarel/sdk/download";	//APK下载目录[有效路径为：SD卡目录 + downloadDir]
	private String apkSuffix = ".apk";						//APK文件的后缀
	/**
	 * Static, so its value outlives a single start. It is set to 1 whenever an SD card is present,
	 * but to 2 only when an internal APK file already exists; otherwise it keeps its previous
	 * value.
	 */
	public static int storageMode = 0;                      //存储模式 - 0:未初始化 1:SD卡 2:内存
	
	/**
	 * Both objects are built with this service, which they use through the static accessors below.
	 */
	private Handler handler = new DownloadHandler(this); 	//下载消息处理器
	private DownloadCallback downloadListener = new DownloadProgressListener(this);  //下载进度监听器
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}

	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// With no intent there is no download URL to use, so the service stops itself.
		if(intent == null){ //系统重启服务时不带intent，没有下载地址
			this.stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}
		downloadUrl = intent.getStringExtra("downloadUrl");	
		
		if(OGSdkPub.hasSdCard()){        //判断是否安装了存储卡
        	storageMode = 1;
    		File dir = new File(Environment.getExternalStorageDirectory().getPath() + downloadDir);
			if(dir.exists()){ //判断下载目录是否存在
				File apkResource = new File(dir.getPath()+"/"+AppConfig.getInstance().getVersionName() + apkSuffix);
				if(apkResource.exists() && (apkResource.isFile())){ //判断与服务端同一版本的APK是否存在			
					// Only result 1 (archive newer than the installed version) installs. Results 0
					// and 2 delete the file and fall through to a new download.
					if(this.checkApkFile(apkResource.getPath())==1){ //校验APK文件，当通过时
						installApk(apkResource);
						this.stopSelf();
						return super.onStartCommand(intent, flags, startId);
					}else{//删除没有通过的APK文件
						apkResource.delete();
					}
				}	
			}			
		}else{ //没有安装存储卡 把文件保存到内存
			
			File sdir = OGSdkPub.getInternalFile(AppConfig.getInstance().getVersionName() + apkSuffix);
			
			// With no internal file available, message -1 is posted to the handler and the method
			// returns without starting a download or stopping the service.
			if(sdir == null){				
				
				Message message = handler.obtainMessage();
				
				message.what = -1;
				
				handler.sendMessage(message);
				
				return super.onStartCommand(intent, flags, startId);
				
			}
			
			if(sdir.exists() && (sdir.isFile())){ //判断与服务端同一版本的APK是否存在
				storageMode = 2;
				if(this.checkApkFile(sdir.getPath())==1){ //校验APK文件，当通过时
					installApk(sdir);
					this.stopSelf();
					return super.onStartCommand(intent, flags, startId);
				}else{//删除没有通过的APK文件					
					
					sdir.delete();
				}
			}
			
			
			
		}
		
		// The notification manager is fetched only on the download path, so
		// `getNotificationManager` returns null before this point.
		notificationManager = (NotificationManager)this.getSystemService(android.content.Context.NOTIFICATION_SERVICE); //得到系统通知栏
		new DownloadThread(this).start();  //开启下载线程
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	/***
	 * @usage 校验APK文件
	 * @param filePath APK的存放的路径
	 * @return 返回结果（apk文件不可用-0，需要更新-1，该版本已安装-2）
	 */
	public int checkApkFile(String filePath){
		
		// Returns 0 when the archive cannot be parsed or an exception occurs, 1 when the archive's
		// `versionCode` is greater than `AppConfig`'s, and 2 otherwise. Example: installed 11 and
		// archive 12 gives 1; archive 11 gives 2.
		int result = 0;
		try {
			
			PackageInfo info = this.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if(info != null){	
				if(AppConfig.getInstance().getVersionCode() < info.versionCode ){
					result = 1;
				}else {
					result = 2;
				}				
			}
			
		} catch (Exception e) {
			OGSdkPub.printLog("[checkApkFile].err = "+e.toString());
		}
		
		return result;
	}
	
	
	/***
	 * @usage 安装APK文件
	 * @param file APK文件
	 */
	public void installApk(File file){
		
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		// `FLAG_ACTIVITY_NEW_TASK` is required because the activity is started from a service
		// context, which has no task of its own.
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The package-archive MIME type makes the system route the file URI to the package
		// installer.
		installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(installIntent);		
	}

	/**
	 * The static accessors expose private state to the download classes given an instance.
	 * `apkFile` stays null until `setApkFile` stores it.
	 */
	public static File getApkFile(OGSdkDownloadServer server) {
		return server.apkFile;
	}
	
	

	public static NotificationManager getNotificationManager(OGSdkDownloadServer server) {
		return server.notificationManager;
	}



	public static Handler getHandler(OGSdkDownloadServer server) {
		return server.handler;
	}



	public static String getDownloadDir(OGSdkDownloadServer server) {
		return server.downloadDir;
	}



	public static String getApkSuffix(OGSdkDownloadServer server) {
		return server.apkSuffix;
	}



	public static void setApkFile(OGSdkDownloadServer server, File apkFile) {
		server.apkFile = apkFile;
	}



	public static String getDownloadUrl(OGSdkDownloadServer server) {
		return server.downloadUrl;
	}



	public static DownloadCallback getDownloadListener(
			OGSdkDownloadServer server) {
		return server.downloadListener;
	}

}
