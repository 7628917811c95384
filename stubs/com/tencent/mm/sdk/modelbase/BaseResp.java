// Stand-in for the WeChat SDK's BaseResp (not served in a registry): only the members this SDK calls.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	/** 5 = 支付结果 */
	public abstract int getType();

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}
}
