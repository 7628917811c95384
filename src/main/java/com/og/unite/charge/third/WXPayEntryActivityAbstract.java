package com.og.unite.charge.third;

import android.app.Activity;

/**
 * 各游戏包下 wxapi.WXPayEntryActivity 的基类：WeixinThird 在此放下支付所在的 activity、微信 appId
 * 与本次订单号(statement)，入口 activity 收到微信回调时读取。
 */
public abstract class WXPayEntryActivityAbstract extends Activity {
	public static Activity activity;
	public static String appId = "";
	public static String orderId = "";
	public static boolean debug = false;
}
