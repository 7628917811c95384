package com.og.unite.identify;

/**
 * 获取验证码结果回调：json 含 result、mrLimit、mrLimitType、tip。
 */
public interface OGSdkIdentify {
	void onIdentifyResult(String json);
}
