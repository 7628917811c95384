/*
 * Callback with one method that receives the nickname-change result as a JSON string.
 */
package com.og.unite.DisplayName;

/**
 * 修改昵称结果回调：服务器原始返回，或本地错误 {"result":800x}。
 */
public interface OGSdkDisplayName {
	void onIdentifyResult(String json);
}
