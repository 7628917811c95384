package com.og.unite.common;

/**
 * 网页支付页回调给 OGSdkWebViewDialog.notify 的结果码
 */
public class Tdconstance {
	// 支付流程结束
	public static final int RC_PAY_FISSHED = 0;
	// 用户取消
	public static final int RC_PAY_CANCEL = 24;
}
