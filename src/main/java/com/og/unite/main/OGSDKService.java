/*
 * Runs as an unbound service: on creation it calls AMAgent.onResume when OGSdkThran.mApp is set,
 * and a start intent whose "serviceID" extra is 1 launches a ResumeDownloadTask for
 * UpdateManager.downUrl into SdkConfig.thranSdkDir on a new thread.
 */
package com.og.unite.main;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.og.thran.AMAgent;
import com.og.unite.common.OGSdkPub;

import java.io.File;

import dravovan.ResumeDownloadTask;
import dravovan.SdkConfig;
import dravovan.UpdateManager;

public class OGSDKService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(OGSdkThran.mApp!=null)
		{					
			OGSdkPub.logInfo("OGSDKService OGSdkThran.mApp...."+OGSdkThran.mApp);
			AMAgent.onResume(OGSdkThran.mApp);
		}
		
		OGSdkPub.logInfo("OGSDKService is Create....");
	}

	@Override
	public void onDestroy() {
		OGSdkPub.logInfo("OGSDKService is onDestroy....");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent!=null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle!=null)
			{
				// A missing "serviceID" key reads as 0, which takes the default branch and does
				// nothing.
				switch(bundle.getInt("serviceID"))
				{
				case 1:
					downloadUpdate();
					break;
				default:
					break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 软件更新
	 */
	public void downloadUpdate() {
		OGSdkPub.logInfo("进行更新文件的下载.............");
		ResumeDownloadTask downLoadTask = new ResumeDownloadTask(OGSdkThran.mApp,UpdateManager.downUrl, new File(SdkConfig.thranSdkDir));
		// Runs on its own thread because service callbacks run on the main thread.
		new Thread(downLoadTask).start();
	}
}
