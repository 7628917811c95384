/*
 * Logs through the SDK logger with the tag in brackets, and runs the shell chmod command on a
 * path, waiting for it to finish and only printing any failure.
 */
package com.lorlarel.alipay;

import com.og.unite.common.OGSdkPub;

/**
 * 支付宝安全支付的小工具：日志与文件权限
 */
public class BaseHelper {

	public static void log(String tag, String msg) {
		OGSdkPub.logInfo("[" + tag + "]" + msg);
	}

	/**
	 * 修改文件权限（如 "644"），让安装器能读到下载到私有目录的插件
	 */
	public static void chmod(String permission, String path) {
		try {
			Runtime.getRuntime().exec("chmod " + permission + " " + path).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
