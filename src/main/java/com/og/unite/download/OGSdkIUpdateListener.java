package com.og.unite.download;

/**
 * 游戏版本更新查询的回调(OGSdkDownload.getCurrerntVersion)
 */
public interface OGSdkIUpdateListener {
	// 有新版本，已弹出更新对话框
	public void onSuccess();

	// 错误码见 OGSdkDownload.ERR_CODE_*
	public void onError(int errorCode);
}
