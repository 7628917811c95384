package com.og.unite.gameExtra;

/**
 * 游戏信息上报的结果回调。
 */
public interface OGSdkIGameExtra {
	/** 上报成功，json 为服务器返回 */
	public void onSuccess(String json);

	/** 1 角色名为空，23 没有 thran 模块，其余为服务器 result 或网络错误码(28 超时) */
	public void onFail(int code);
}
