/*
 * Logs each progress report of the upload as bytes sent over total bytes.
 */
package dravovan;

import com.baidu.pcs.BaiduPCSStatusListener;
import com.og.unite.common.OGSdkPub;

// 百度云上传进度
public class UploadCallback extends BaiduPCSStatusListener {

	@Override
	public void onProgress(long bytes, long total) {
		OGSdkPub.logInfo("[OGSdkBaidu].upload..." + bytes + "/" + total);
	}
}
