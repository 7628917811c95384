/*
 * Background thread that picks the APK destination from OGSdkDownloadServer.storageMode and
 * downloads into it with HttpDownloader, passing the server's progress listener. Mode 1 uses a
 * folder on external storage, mode 2 a file from OGSdkPub.createExecutableFile, and any other mode
 * whatever getApkFile currently returns. A thrown download error is sent to the handler as code
 * -1. The service is told to stop when run ends, whatever the outcome.
 */
package dravovan;

import android.os.Environment;
import android.os.Message;

import com.og.unite.common.OGSdkPub;
import com.og.unite.download.OGSdkDownloadServer;

import java.io.File;

public class DownloadThread extends Thread
{
	final OGSdkDownloadServer server;

	public DownloadThread(OGSdkDownloadServer server)
	{
		this.server = server;
	}

	@Override
	public void run()
	{
		boolean downloadReady = false;
		if (OGSdkDownloadServer.storageMode == 1)
		{
			File downloadDir = new File(Environment.getExternalStorageDirectory().getPath()
					+ OGSdkDownloadServer.getDownloadDir(server));

			// If the folder is missing and mkdirs fails, nothing is downloaded and run goes
			// straight to stopSelf.
			if ((!downloadDir.exists()) && (!downloadDir.mkdirs()))
			{
				downloadReady = false;
			}
			else
			{
				// The file name is the app name plus the server's APK suffix, inside the download
				// folder.
				OGSdkDownloadServer.setApkFile(server, new File(downloadDir.getPath() + "/" + UpdateInfo.getInstance().getAppName()
						+ OGSdkDownloadServer.getApkSuffix(server)));
				downloadReady = true;
			}
		}
		else {
			downloadReady = true;
		}
		if (downloadReady)
		{
			if (OGSdkDownloadServer.storageMode == 2)
				OGSdkDownloadServer.setApkFile(server,
						OGSdkPub.createExecutableFile(UpdateInfo.getInstance().getAppName() + OGSdkDownloadServer.getApkSuffix(server)));
			try
			{
				// append is false, so an earlier file is overwritten; free space is checked on the
				// SD card only in mode 1, on internal storage otherwise.
				HttpDownloader.download(
						OGSdkDownloadServer.getDownloadUrl(server), OGSdkDownloadServer.getApkFile(server),
						false, OGSdkDownloadServer.storageMode == 1,
						OGSdkDownloadServer.getDownloadListener(server));
			}
			catch (Exception e)
			{
				Message msg = OGSdkDownloadServer.getHandler(server).obtainMessage();
				msg.what = -1;
				OGSdkDownloadServer.getHandler(server).sendMessage(msg);
				OGSdkPub.logInfo("[OGSdkDownload].err=" + e.toString());
			}

		}
		server.stopSelf();
	}
}
