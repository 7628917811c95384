package com.og.unite.charge;

/**
 * 充值结果回调：resultCode 为结果码（0 成功），resultMsg 为结果 JSON（27 时为服务端原文）。
 */
public interface OGSdkIPayCenter {
	void onPayResult(int resultCode, String resultMsg);
}
