/*
 * The constructor requests the URL once to learn the file size and takes the target file name from
 * the URL's last path segment. It loads saved per-thread progress only when the saved entries
 * match the thread count and the file still exists. startDownload then preallocates the file and
 * resets the log if no usable progress was loaded. It starts one thread per unfinished block and
 * polls every 300 ms until every started thread finishes, restarting failed ones from their saved
 * length. After that it clears the log, stores the version index, unzips, saves timestamps and
 * loads pay jars.
 */
package dravovan;

import android.content.Context;

import com.og.unite.common.OGSdkPub;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多线程断点续传：文件分成 threadNum 块由 BlockDownloadThread 下载，各线程进度记在 filedownlog。
 * 下载完成后解压到 unzip 目录并加载其中的支付jar。
 */
public class FileDownloader
{
  private Context context;
  private DownloadLogDao logDao;
  private String downloadUrl;
  private File saveFile;
  private int fileSize;
  private int block;
  /**
   * Total bytes written: first the sum of resumed lengths, then increased by each thread.
   * startDownload returns it.
   */
  private int downloadedSize = 0;
  private BlockDownloadThread[] threads;
  /**
   * Maps a 1-based thread id to its bytes done. It is concurrent because worker threads update it
   * while the poll loop reads it.
   */
  private Map<Integer, Integer> data = new ConcurrentHashMap<Integer, Integer>();

  public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws Exception
  {
    this.context = context;
    this.downloadUrl = downloadUrl;
    this.logDao = new DownloadLogDao(context);
    this.threads = new BlockDownloadThread[threadNum];
    HttpURLConnection conn = (HttpURLConnection)new URL(downloadUrl).openConnection();
    conn.setConnectTimeout(15000);
    conn.setReadTimeout(30000);
    conn.setRequestMethod("GET");
    conn.connect();
    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
      throw new Exception("server no response:" + conn.getResponseCode());
    // getContentLength returns -1 when the length is unknown, which the next check rejects.
    this.fileSize = conn.getContentLength();
    conn.disconnect();
    if (this.fileSize <= 0)
      throw new Exception("unknown file size");
    this.saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
    // Ceiling division. For example, fileSize 10 with 3 threads gives block 4, so the ranges are
    // 0-3, 4-7 and 8-9.
    this.block = (this.fileSize + threadNum - 1) / threadNum;
    // 有同一地址的记录且文件还在时续传
    Map<Integer, Integer> logData = this.logDao.queryDownloadedThreads(downloadUrl);
    // If the saved entries do not match the thread count or the file is missing, the download
    // starts fresh, and startDownload removes the old log.
    if (logData.size() == threadNum && this.saveFile.exists()) {
      this.data.putAll(logData);
      for (int len : logData.values())
        this.downloadedSize += len;
    }
    OGSdkPub.logInfo("fileSize:" + this.fileSize + "--block:" + this.block + "--downloadedSize:" + this.downloadedSize);
  }

  public int startDownload() throws Exception
  {
    RandomAccessFile randOut = new RandomAccessFile(this.saveFile, "rwd");
    // Setting the full length first lets every thread write at its own offset.
    randOut.setLength(this.fileSize);
    randOut.close();
    URL url = new URL(this.downloadUrl);
    // data is filled only when resume was accepted, so an empty map triggers a new log with every
    // thread set to 0.
    if (this.data.size() != this.threads.length) {
      this.logDao.deleteProgress(this.downloadUrl);
      for (int i = 1; i <= this.threads.length; i++)
        this.data.put(i, 0);
      this.logDao.insertProgress(this.downloadUrl, this.data);
    }
    for (int i = 0; i < this.threads.length; i++) {
      // 最后一块可能不足 block
      if (this.data.get(i + 1) < Math.min(this.block, this.fileSize - this.block * i)) {
        this.threads[i] = new BlockDownloadThread(this, url, this.saveFile, this.block, this.data.get(i + 1), i + 1);
        this.threads[i].start();
      }
    }
    boolean notFinish = true;
    while (notFinish) {
      Thread.sleep(300);
      notFinish = false;
      for (int i = 0; i < this.threads.length; i++) {
        // Null slots are blocks that were already complete before this run.
        if (this.threads[i] != null && !this.threads[i].isFinished()) {
          notFinish = true;
          // -1 is BlockDownloadThread's failure marker. Its last length was saved to data just
          // before, and the restart reads that length.
          if (this.threads[i].getDownLength() == -1) {
            // 出错的线程从记录的位置重新下载
            this.threads[i] = new BlockDownloadThread(this, url, this.saveFile, this.block, this.data.get(i + 1), i + 1);
            this.threads[i].start();
          } else if (!this.threads[i].isAlive() && !this.threads[i].isFinished()) {
            throw new Exception("threadId " + (i + 1) + " got no partial content, progress kept");
          }
        }
      }
    }
    // Progress rows are removed only after every started thread has finished.
    this.logDao.deleteProgress(this.downloadUrl);
    OGSdkPub.logInfo("下载完成：" + this.saveFile + "--version:" + UpdateManager.currentGroupIndex);
    // The version index is stored before unzipping, whatever the unzip result.
    KeyValueStore.getInstance(this.context).putValue("currentGroupIndex", UpdateManager.currentGroupIndex);
    boolean unzipped = FileUtils.unzipFile(this.saveFile.getPath(), SdkConfig.unzipDir);
    FileUtils.saveFileTimestamp(SdkConfig.unzipDir + File.separator + "payconfig.txt");
    FileUtils.saveFileTimestamp(SdkConfig.unzipDir);
    FileUtils.saveFileTimestamp(SdkConfig.thranSdkDir);
    // Jars are loaded only if unzipping succeeded; the timestamps above are saved either way.
    if (unzipped)
      JarPayLoader.loadPayJars(SdkConfig.unzipDir);
    return this.downloadedSize;
  }

  // 本SDK不中途停止下载
  public boolean isStopped()
  {
    // Always false, so worker loops run until their streams end.
    return false;
  }

  synchronized void addDownloadedSize(int size)
  {
    this.downloadedSize += size;
  }

  /**
   * Synchronized so that map and database updates from different threads do not interleave.
   */
  synchronized void updateThreadLength(int threadId, int downLength)
  {
    this.data.put(threadId, downLength);
    this.logDao.updateDownloadLength(this.downloadUrl, threadId, downLength);
  }
}
