/*
 * Runnable wrapper that calls OGSdkBaidu.startBackup with the access token given at construction.
 */
package dravovan;

import com.og.unite.third.OGSdkBaidu;

// 百度云存档标记的备份线程
public class CloudSyncTask implements Runnable {

	private final String accessToken;

	public CloudSyncTask(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void run() {
		OGSdkBaidu.startBackup(accessToken);
	}
}
