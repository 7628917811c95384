/*
 * Single callback that receives the change-password reply as JSON text.
 */
package com.og.unite.password;

/**
 * 修改密码的结果回调：服务器返回的 JSON，网络错误时为 {"result":错误码}。
 */
public interface OGSdkIChangePasswordCenter {
	public void onChangeResult(String json);
}
