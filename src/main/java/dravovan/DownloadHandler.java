/*
 * Runs download-service UI work on the Handler's thread, keyed by message code. Code 0 shows a
 * toast, installs the downloaded APK and stops the service. Code 1 posts or refreshes notification
 * 1010 with the percentage from the "progress" extra. Code -1 cancels that notification and stops
 * the service. DownloadProgressListener and DownloadThread send these codes.
 */
package dravovan;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.og.unite.download.OGSdkDownloadServer;
import com.og.unite.main.R;

public class DownloadHandler extends Handler
{
	final OGSdkDownloadServer server;

	public DownloadHandler(OGSdkDownloadServer server)
	{
		this.server = server;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		
			Toast.makeText(
					server.getApplicationContext(),
					 "新版本“" + UpdateInfo.getInstance().getVersionName() + "”下载成功,开始安装",Toast.LENGTH_LONG)
					.show();
			server.installApk(OGSdkDownloadServer.getApkFile(server));

			server.stopSelf();
			
			// deleteOnExit removes the file only when the VM exits, so the APK is still on disk
			// after installApk is called.
			OGSdkDownloadServer.getApkFile(server).deleteOnExit();
			break;
		case 1:
			Notification notification = new Notification(R.drawable.ic_launcher, "下载",
					System.currentTimeMillis());
			notification.flags = Notification.FLAG_INSISTENT;
			Intent notifyIntent = new Intent(server.getApplicationContext(), OGSdkDownloadServer.class);
			notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(server.getApplicationContext(),
					R.string.app_name, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(server.getApplicationContext(), UpdateInfo.getInstance().getAppName(), 
					"描述..." + "(" + msg.getData().getInt("progress") + "%)", pendingIntent);
			// The same id 1010 is used on every update, so one notification is replaced rather
			// than stacked; code -1 and DownloadProgressListener cancel this id.
			OGSdkDownloadServer.getNotificationManager(server).notify(1010, notification);
			break;
		case -1:
			// A null notification manager skips the cancel but the service is still stopped.
			if (OGSdkDownloadServer.getNotificationManager(server) != null)
				OGSdkDownloadServer.getNotificationManager(server).cancel(1010);
			server.stopSelf();
		// Code -1 falls through to here, which only breaks.
		default:
			break;
		}
	}
}
