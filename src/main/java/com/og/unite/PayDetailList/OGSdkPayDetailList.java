/*
 * Callback with one method that receives the recharge-history result as a JSON string.
 */
package com.og.unite.PayDetailList;

/**
 * 充值记录结果回调：服务器原始返回，或本地错误 {"result":"500x"}。
 */
public interface OGSdkPayDetailList {
	void onIdentifyResult(String json);
}
