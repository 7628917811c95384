package com.lorlarel.alipay;

/**
 * 支付宝安全支付插件的设置
 */
public class PartnerConfig {
	// 安全支付服务所在的应用包名
	public static final String ALIPAY_PLUGIN_PACKAGE = "com.alipay.android.app";

	// 随游戏打包在 assets 中的插件 apk 文件名（模块配置 alipayName 可改）
	public static String ALIPAY_PLUGIN_NAME = "alipay_plugin.apk";

	// 插件更新查询地址，空则只用随包插件
	public static String ALIPAY_UPDATE_URL = "";
}
