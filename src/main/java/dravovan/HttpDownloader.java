/*
 * Downloads one URL to a file with Apache HttpClient, after checking the reported length against
 * free space, and reports percentages to a DownloadCallback. Streams and the connection are closed
 * in finally before any result check. Problems surface as exceptions. onComplete fires only when
 * the byte count matches Content-Length, or when the body is gzip-encoded.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDownloader
{
	/**
	 * Static, so shared by all calls; reset at the start of each download and checked after every
	 * chunk and after the streams close.
	 */
	private static boolean cancelled = false;

	/**
	 * @param url 下载链接地址
	 * @param destFile 保存文件路径
	 * @param append true:以追加方式写入文件,false:覆盖文件
	 * @param checkSdCard true:检查sd卡剩余容量,false:检查机身剩余容量
	 * @param callback 回调,返回下载进度
	 */
	public static long download(String url, File destFile, boolean append, boolean checkSdCard,
			DownloadCallback callback) throws Exception
	{

		// Starts at -1 so it stays negative when nothing is written; after N bytes it holds N-1.
		long downloadFileSize = -1L;
		long totalFileSize = 0L;
		long startIndex = 0L;
		boolean gzipped = false; // Content-Length then counts the encoded bytes, not the file's

		cancelled = false;

		HttpGet getMethod = new HttpGet(url);

		if (startIndex > 0L)
			getMethod.addHeader("RANGE", "bytes=" + startIndex + "-");

		HttpParams basParams = new BasicHttpParams();
		// 10 seconds to connect, 40 seconds without data on the socket before a read fails.
		HttpConnectionParams.setConnectionTimeout(basParams, 10000);
		HttpConnectionParams.setSoTimeout(basParams, 40000);
		HttpClient httpClient = new DefaultHttpClient(basParams);
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try
		{
			HttpResponse httpResponse = httpClient.execute(getMethod);
			// Any other status writes nothing, so the checks after finally throw the plain
			// failure.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				inputStream = httpResponse.getEntity().getContent();
				// getContentLength gives -1 when the length is unknown, which fails the space
				// check below.
				totalFileSize = httpResponse.getEntity().getContentLength();
				boolean flag = false;
				if (checkSdCard)
					flag = (totalFileSize > 0L) && (totalFileSize < OGSdkPub.getSdCardAvailableSize());
				else {
					// Internal storage must keep 16777216 bytes (16 MiB) spare beyond the file.
					flag = (totalFileSize > 0L)
							&& (totalFileSize < OGSdkPub.getFreeDiskSpace() - 16777216L);
				}
				if (flag)
				{
					Header contentEncoding = httpResponse.getFirstHeader("Content-Encoding");
					if ((contentEncoding != null)
							&& (contentEncoding.getValue().equalsIgnoreCase("gzip")))
					{
						inputStream = new GZIPInputStream(inputStream);
						gzipped = true;
					}
					fileOutputStream = new FileOutputStream(destFile, append);
					byte[] bytes = new byte[8192];

					int percentage ;
					// percentage first holds the byte count from read, then is reused for the
					// percent before the next read overwrites it.
					while (((percentage = inputStream.read(bytes)) > 0) && (!cancelled))
					{
						fileOutputStream.write(bytes, 0, percentage);
						fileOutputStream.flush();
						downloadFileSize += percentage;
						if (callback != null)
						{
							// E.g. total 20000: the first 8192-byte chunk makes downloadFileSize
							// 8191 and the percent 8191*100/20000 = 40.
							percentage = (int) (downloadFileSize * 100L / totalFileSize);
							callback.onProgress(percentage);
						}
					}
				}
			}
		}
		finally
		{
			if (fileOutputStream != null)
				fileOutputStream.close();

			if (inputStream != null)
				inputStream.close();

			// Runs whether the download succeeded or threw.
			httpClient.getConnectionManager().shutdown();
		}
		if (cancelled)
		{
			throw new Exception("Download file fail: timeout!");
		}

		// Still -1 means nothing was written: a positive length picks the 没有空间 (no space) message,
		// anything else the plain one.
		if (downloadFileSize < 0L)
		{
			if (totalFileSize > 0L)
				throw new Exception("Download file fail: " + url + "没有空间");
			throw new Exception("Download file fail: " + url);
		}

		// Because the counter lags by one, a 20000-byte file passes only when the counter reaches
		// 19999.
		if (!gzipped && downloadFileSize != totalFileSize - 1L)
		{
			throw new Exception("Download file fail: " + url + "大小不同");
		}

		if (callback != null)
		{
			callback.onComplete();
		}

		return downloadFileSize;
	}
}
