/*
 * Checks for the secure pay service package and, when it is absent, copies the bundled plugin apk
 * from assets into the cache directory and starts an ApkUpdateTask thread given this helper and
 * that path. A message with what 2 and an apk path posted to mHandler, which runs on the main
 * looper, shows the install prompt, whose two button listeners also receive this helper.
 * checkNewUpdate, retrieveApkFromNet and getApkInfo are public helpers for reading an apk's
 * version, asking the update address for a newer plugin and downloading it.
 */
package com.lorlarel.alipay;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import dravovan.ApkInstallClickListener;
import dravovan.ApkUpdateTask;
import dravovan.CancelClickListener;

/**
 * 检查支付宝安全支付服务是否已安装；未安装时取出随包插件并提示安装
 */
public class MobileSecurePayHelper {
	static final String TAG = "MobileSecurePayHelper";

	public Context mContext;

	// what = 2: 插件已就绪(obj 为 apk 路径)，提示安装
	public Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Only what 2 is handled and other messages are dropped; because the handler is bound
			// to the main looper, the dialog is built on the UI thread even when the message comes
			// from a worker thread.
			if (msg.what == 2) {
				showInstallConfirmDialog((String) msg.obj);
			}
		}
	};

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/**
	 * Returns true at once when the package is installed. Otherwise it prepares the bundled plugin
	 * and still returns false, so the caller must not start a payment yet; when the asset cannot
	 * be copied no task starts and no prompt appears.
	 */
	public boolean detectMobile_sp() {
		try {
			mContext.getPackageManager().getPackageInfo(PartnerConfig.ALIPAY_PLUGIN_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			BaseHelper.log(TAG, "secure pay service not installed");
		}
		String apkPath = mContext.getCacheDir().getAbsolutePath() + File.separator + PartnerConfig.ALIPAY_PLUGIN_NAME;
		if (retrieveApkFromAssets(mContext, PartnerConfig.ALIPAY_PLUGIN_NAME, apkPath)) {
			new Thread(new ApkUpdateTask(this, apkPath)).start();
		}
		return false;
	}

	public static boolean retrieveApkFromAssets(Context context, String fileName, String path) {
		try {
			// copy closes both streams; a missing asset or any write error is caught and reported
			// as false.
			NetworkManager.copy(context.getAssets().open(fileName), new FileOutputStream(path));
			return true;
		} catch (Exception e) {
			BaseHelper.log(TAG, "no plugin in assets: " + fileName);
			return false;
		}
	}

	public static PackageInfo getApkInfo(Context context, String apkPath) {
		// Parses the archive without installing it; the platform returns null when the file cannot
		// be parsed.
		return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	}

	/**
	 * 询问更新地址是否有新插件，返回新插件的下载地址；无更新或未配置时为 null
	 */
	public String checkNewUpdate(PackageInfo packageInfo) {
		// An empty update address turns the check off, leaving only the bundled plugin.
		if (PartnerConfig.ALIPAY_UPDATE_URL.length() == 0) {
			return null;
		}
		try {
			// A null package info sends an empty version; versionName 1.2 gives ?version=1.2,
			// while a null versionName makes encode throw, which the catch turns into null.
			String version = packageInfo == null ? "" : packageInfo.versionName;
			String url = new NetworkManager(mContext).get(PartnerConfig.ALIPAY_UPDATE_URL + "?version="
					+ URLEncoder.encode(version, "UTF-8")).trim();
			// The trimmed reply body is taken as the download address, and a blank reply means
			// there is no update.
			return url.length() > 0 ? url : null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean retrieveApkFromNet(Context context, String url, String path) {
		return new NetworkManager(context).download(url, new File(path));
	}

	void showInstallConfirmDialog(String apkPath) {
		new AlertDialog.Builder(mContext).setTitle("安装提示")
				.setMessage("支付需要安装支付宝安全支付服务，是否现在安装？")
				.setPositiveButton("确定", new ApkInstallClickListener(this, apkPath, mContext))
				.setNegativeButton("取消", new CancelClickListener(this)).show();
	}
}
