// Stand-in for the Baidu PCS SDK's BaiduPCSClient (not served in a registry): only the members this SDK calls.
// There is no cloud: list answers nothing, uploadFile reports the local file's size as fully sent.
package com.baidu.pcs;

import java.io.File;

public class BaiduPCSClient {
	private String accessToken;

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public void list(String path, String by, String order) {
	}

	public void uploadFile(String localPath, String remotePath, BaiduPCSStatusListener listener) {
		File f = new File(localPath);
		if (accessToken != null && f.isFile() && listener != null) {
			listener.onProgress(f.length(), f.length());
		}
	}
}
