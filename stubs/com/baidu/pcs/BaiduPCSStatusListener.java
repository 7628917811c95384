// Stand-in for the Baidu PCS SDK's BaiduPCSStatusListener (not served in a registry): only the members this SDK calls.
package com.baidu.pcs;

public abstract class BaiduPCSStatusListener {
	public abstract void onProgress(long bytes, long total);
}
