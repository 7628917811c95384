/*
 * Builds a FileDownloader for a URL and a save directory and starts it when run. The constructor
 * creates the directory if it is missing.
 */
package dravovan;

import android.content.Context;

import com.og.unite.common.OGSdkPub;

import java.io.File;

public class ResumeDownloadTask implements Runnable
{
  private FileDownloader downloader = null;
  private File saveDir;
  private String url;
  Context context;

  public ResumeDownloadTask(Context context, String url, File saveDir)
  {
    this.url = url;
    this.saveDir = saveDir;
    this.context = context;
    if (!saveDir.exists())
      saveDir.mkdirs();
  }

  @Override
  public void run()
  {
    OGSdkPub.logInfo("断点续传开始.................");
    // If creating or starting the downloader throws, the exception is printed and the task ends.
    try {
      this.downloader = new FileDownloader(context, this.url, this.saveDir, 3);
      this.downloader.startDownload();
    } catch (Exception e) {
      e.printStackTrace();  }
  }
}
