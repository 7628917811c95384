/*
 * DialogAction for update downloads: startService launches OGSdkDownloadServer with the update's
 * URL in the "downloadUrl" extra. notifyFailure reports ERR_CODE_FORCE to the download's callback,
 * but only when built with notifyOnError set.
 */
package dravovan;

import android.content.Intent;

import com.og.unite.download.OGSdkDownload;
import com.og.unite.download.OGSdkDownloadServer;
import com.og.unite.main.OGSdkThran;

public class DownloadStarter implements DialogAction
{
	final OGSdkDownload download;
	private final boolean notifyOnError;

	public DownloadStarter(OGSdkDownload download, boolean notifyOnError)
	{
		this.download = download;
		this.notifyOnError = notifyOnError;
	}

	@Override
	public void startService()
	{
		Intent intent = new Intent(OGSdkThran.mApp, OGSdkDownloadServer.class);
		intent.putExtra(
				"downloadUrl", 
				UpdateInfo.getInstance().getDownloadUrl());
		OGSdkThran.mApp.startService(intent);
	}

	@Override
	public void notifyFailure()
	{
		// With notifyOnError false a failure is silent.
		if (notifyOnError)
			this.download.mCallback.onError(OGSdkDownload.ERR_CODE_FORCE);
	}
}
