/*
 * Turns HttpDownloader callbacks into messages for the server's handler. While the APK path exists
 * as a regular file, each percentage is sent as code 1; otherwise code -1 closes the download UI.
 * On completion, code 0 (install) is sent only when the file exists and checkApkFile returns
 * nonzero, and notification 1010 is cancelled either way.
 */
package dravovan;

import android.os.Bundle;
import android.os.Message;

import com.og.unite.download.OGSdkDownloadServer;

public class DownloadProgressListener implements DownloadCallback
{
	final OGSdkDownloadServer server;

	public DownloadProgressListener(OGSdkDownloadServer server)
	{
		this.server = server;
	}

	@Override
	public void onProgress(int percentage)
	{
		// Called on the download thread; the message is processed later on the handler's own
		// thread.
		Message msg = OGSdkDownloadServer.getHandler(server).obtainMessage();
		if ((OGSdkDownloadServer.getApkFile(server).exists()) && (OGSdkDownloadServer.getApkFile(server).isFile()))
		{
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("progress", percentage);
			msg.setData(bundle);
		}
		else
		{
			msg.what = -1;
		}
		OGSdkDownloadServer.getHandler(server).sendMessage(msg);
	}

	@Override
	public void onComplete()
	{
		if ((OGSdkDownloadServer.getApkFile(server).exists()) && (OGSdkDownloadServer.getApkFile(server).isFile()))
		{
			String filePath = OGSdkDownloadServer.getApkFile(server).getPath();
			// A zero result from checkApkFile means no install message, only the notification
			// cancel below.
			if (server.checkApkFile(filePath) != 0)
			{
				Message msg = OGSdkDownloadServer.getHandler(server).obtainMessage();
				msg.what = 0;
				OGSdkDownloadServer.getHandler(server).sendMessage(msg);
			}
		}
		OGSdkDownloadServer.getNotificationManager(server).cancel(1010);
	}
}
