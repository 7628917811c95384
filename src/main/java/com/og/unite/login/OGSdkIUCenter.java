/*
 * Callback pair through which login and registration report their outcome.
 */
package com.og.unite.login;

import com.og.unite.data.OGSdkUser;

/**
 * 登录/注册结果回调：成功返回用户，失败返回错误码。
 */
public interface OGSdkIUCenter {
	void onSuccess(OGSdkUser user);

	void onError(int code);
}
