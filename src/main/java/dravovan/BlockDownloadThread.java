/*
 * Downloads one byte range of a file with an HTTP Range request and writes it into the shared
 * target file at the matching offset. FileDownloader gives each thread a block size, a 1-based
 * thread id and the bytes already done. The thread reports bytes read and its saved progress back
 * to FileDownloader, so the download can resume. The owner then polls isFinished and
 * getDownLength: finished means the read loop ended, and a length of -1 means an exception
 * occurred.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class BlockDownloadThread extends Thread
{
  private File file;
  private URL url;
  /**
   * Nominal bytes per thread; this range starts at block*(threadId-1).
   */
  private int block;
  /**
   * 1-based, so thread 1 covers bytes 0 to block-1.
   */
  private int threadId = -1;
  /**
   * Bytes of this range already written, including any resumed from the log. After an exception it
   * is set to -1 to signal the owner.
   */
  private int downLength;
  private boolean finished = false;
  private FileDownloader downloader;
  /**
   * Counts re-requests made when the server answers 200 instead of 206; at most 4 are made.
   */
  int retryCount = 0;

  public BlockDownloadThread(FileDownloader downloader, URL url, File file, int block, int downLength, int threadId)
  {
    this.url = url;
    this.file = file;
    this.block = block;
    this.downloader = downloader;
    this.threadId = threadId;
    this.downLength = downLength;
    OGSdkPub.logInfo(new StringBuilder().append("-----threadId:").append(threadId).append("--block(该线程要下载的长度 ):").append(block).append("--downLength(该线程已经下载的长度):").append(downLength).toString());
  }

  @Override
  public void run()
  {
    // A range whose saved length already reaches the block starts no request, and finished stays
    // false.
    if (this.downLength < this.block)
      download();
  }

  private void download()
  {
    InputStream inStream = null;
    RandomAccessFile threadfile = null;
    try
    {
      HttpURLConnection http = (HttpURLConnection)this.url.openConnection();
      http.setConnectTimeout(15000);
      http.setReadTimeout(30000);
      http.setRequestMethod("GET");

      http.setRequestProperty("Referer", this.url.toString());

      http.setRequestProperty("Charset", "UTF-8");

      // Example: block 1000, threadId 2 and downLength 300 give startPos 1300 and endPos 1999, so
      // bytes already saved are skipped.
      int startPos = this.block * (this.threadId - 1) + this.downLength;

      // For the last thread endPos can pass the file end; under HTTP range rules the server then
      // returns bytes up to the last one.
      int endPos = this.block * this.threadId - 1;

      http.setRequestProperty("Range", new StringBuilder().append("bytes=").append(startPos).append("-").append(endPos).toString());

      http.setRequestProperty("Connection", "Keep-Alive");

      http.connect();
      OGSdkPub.logInfo(new StringBuilder().append("DownloadThread http.getResponseCode()--Keep-Alive：").append(http.getResponseCode()).append("--startPos:").append(startPos).append("--endPos:").append(endPos).toString());

      // Only a 206 Partial Content body is written, because only it matches the requested range.
      if (http.getResponseCode() == HttpURLConnection.HTTP_PARTIAL)
      {
        inStream = http.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(inStream);
        byte[] buffer = new byte[8192];
        int offset = 0;
        // In rwd mode each content write reaches the device synchronously. Several threads open
        // the same file, and each writes only its own region.
        threadfile = new RandomAccessFile(this.file, "rwd");
        FileChannel inChannel = threadfile.getChannel();
        // Positioning the channel at startPos keeps this range from overwriting bytes owned by
        // other threads.
        inChannel.position(startPos);
        // isStopped is checked before each read.
        while ((!this.downloader.isStopped()) && ((offset = bis.read(buffer)) != -1)) {
          OGSdkPub.logInfo(new StringBuilder().append("buffer:").append(buffer.length).toString());
          ByteBuffer bBuf = ByteBuffer.wrap(buffer, 0, offset);
          inChannel.write(bBuf);

          // The local counter and the owner's total both grow by the bytes just written.
          this.downLength += offset;

          this.downloader.addDownloadedSize(offset);

          // Progress is saved only when the running count is a multiple of 2048, which limits
          // database writes.
          if (this.downLength % 2048 == 0) {
            this.downloader.updateThreadLength(this.threadId, this.downLength);
          }
        }
        OGSdkPub.logInfo("thread...................................");
        // This final save records the exact length even when the last chunk did not end on a 2048
        // boundary.
        this.downloader.updateThreadLength(this.threadId, this.downLength);
        inChannel.close();
        threadfile.close();
        inStream.close();
        OGSdkPub.logInfo(new StringBuilder().append("-----threadId ").append(this.threadId).append(" download finish").toString());
        this.finished = true;
      } else if ((http.getResponseCode() == HttpURLConnection.HTTP_OK) && (this.retryCount < 4)) {
        this.retryCount += 1;
        OGSdkPub.logInfo(new StringBuilder().append("down:").append(this.retryCount).toString());
        download();
      }
    }
    catch (Exception e) {
      // The length reached so far is saved first, then -1 marks the failure. The owner restarts
      // the thread from the saved length.
      this.downloader.updateThreadLength(this.threadId, this.downLength);
      this.downLength = -1;
      OGSdkPub.logInfo(new StringBuilder().append("-----threadId ").append(this.threadId).append(":").append(e).toString());
    }
    finally {
      // These closes cover the paths that leave before the normal close calls.
      try {
        if (threadfile != null) threadfile.close();
        if (inStream != null) inStream.close();
      } catch (Exception e) {
      }
    }
  }

  public boolean isFinished()
  {
    return this.finished;
  }

  public int getDownLength()
  {
    return this.downLength;
  }
}
