/*
 * Receives the server-info reply, or a local error, as JSON text.
 */
package com.og.unite.serverInfo;

/**
 * 服务器信息结果回调：服务器原始返回，或本地错误 {"result":5500x}。
 */
public interface OGSdkServerInfo {
	void onIdentifyResult(String json);
}
