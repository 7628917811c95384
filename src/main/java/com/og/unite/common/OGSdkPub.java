/*
 * Static helpers shared across the SDK: logging to logcat and optionally to a file, manifest
 * meta-data and package details, device and network details, MD5 and DES helpers, a
 * SharedPreferences store named thran_sdk, storage queries, and dialogs posted to the main looper.
 * Many members read OGSdkThran.mApp, so it must be set before they are used. The preferences, the
 * loading dialog, the message dialog and the UI handler are created lazily and kept in static
 * fields shared by every caller.
 */
package com.og.unite.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.og.unite.main.OGSdkThran;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import dravovan.DialogAction;
import dravovan.HttpRequester;
import dravovan.AppConfig;
import dravovan.SdkEventListener;

/**
 * SDK 公共方法：日志、设备信息、签名与加密、本地存储、加载框与对话框。
 */
public class OGSdkPub {
	private static final String TAG = "OGSdk";
	/**
	 * Fallback DES key for encryptWithKey; DESKeySpec uses its first 8 bytes.
	 */
	private static final String DEFAULT_KEY = "thranSdk";

	public static String appKey = "";
	public static String signKey = "";
	/**
	 * Public so it can be set in advance; prefs() fills it on first use otherwise.
	 */
	public static SharedPreferences prefs;
	/** 是否把日志写入文件 */
	public static boolean writeLogToFile = false;

	private static ProgressDialog loading;
	private static ProgressDialog messageDialog;
	/**
	 * Created by the first runOnUi call; showMessageDialog posts its delayed check on it directly,
	 * relying on the runOnUi call just before.
	 */
	private static Handler uiHandler;

	// ========================= 日志 =========================

	public static void logInfo(String msg) {
		// String.valueOf turns a null message into the text null, so Log.i always gets a string.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void printLog(String msg) {
		logInfo(msg);
	}

	public static void logWarn(String tag, Class cls, String msg) {
		Log.w(tag, cls.getSimpleName() + ": " + msg);
	}

	public static void printTagLog(String tag, Class cls, String msg) {
		logWarn(tag, cls, msg);
	}

	/** 打开 setWriteLog 后同时写入 files/thran_log.txt */
	public static void writeLog(String tag, Class cls, String msg) {
		logWarn(tag, cls, msg);
		if (writeLogToFile && OGSdkThran.mApp != null) {
			try {
				// Opened in append mode on every call, so the log keeps growing across runs; a
				// write failure is logged and the message has still reached logcat.
				FileWriter writer = new FileWriter(new File(OGSdkThran.mApp.getFilesDir(), "thran_log.txt"), true);
				writer.write(tag + " " + cls.getSimpleName() + ": " + msg + "\n");
				writer.close();
			} catch (Exception e) {
				logInfo("[writeLog]err=" + e);
			}
		}
	}

	// ========================= 应用信息 =========================

	/** 读取 application 下的 meta-data，没有时返回 null */
	public static String getMetaData(String key) {
		try {
			// Reads the host app's own manifest; a missing key, missing meta-data or a lookup
			// error all give null, while a non-string value such as the integer 100 comes back as
			// "100".
			ApplicationInfo info = OGSdkThran.mApp.getPackageManager().getApplicationInfo(
					OGSdkThran.mApp.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(key) != null) {
				return String.valueOf(info.metaData.get(key));
			}
		} catch (Exception e) {
			logInfo("[getMetaData]err=" + e);
		}
		return null;
	}

	public static void getAppId(Activity activity) {
		// AppConfig is overwritten only when the key is present, so an earlier value survives
		// otherwise.
		if (getMetaData("THRAN_APPID") != null) {
			AppConfig.getInstance().setAppId(getMetaData("THRAN_APPID"));
		}
	}

	public static void getChannel(Activity activity) {
		if (getMetaData("THRAN_APPCHANNEL") != null) {
			AppConfig.getInstance().setAppChannel(getMetaData("THRAN_APPCHANNEL"));
		}
	}

	public static String getAppKey(Activity activity) {
		return AppConfig.getInstance().getAppKey();
	}

	public static String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	public static String getVersionName(Activity activity) {
		try {
			// Returns an empty string if the package lookup fails.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	// ========================= 设备信息 =========================

	/** 设备唯一标识(MAC)，首次生成后保存在 "mac" */
	public static String getUniqueID(int from) {
		// Without the application there is no store, so an empty id is returned and nothing is
		// saved.
		if (OGSdkThran.mApp == null) {
			return "";
		}
		String mac = getString("mac");
		if (mac == null || mac.length() == 0) {
			// The first call builds six random bytes as lowercase hex pairs joined by colons, e.g.
			// 0a:1b:2c:3d:4e:5f, and saves them so later calls return the same value.
			byte[] bytes = new byte[6];
			new Random().nextBytes(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// %02x prints a negative byte as two digits, e.g. -1 gives ff.
				sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
			}
			mac = sb.toString();
			saveString("mac", mac);
		}
		return mac;
	}

	public static String getUniqueDeviceId(Activity activity) {
		// Name-based UUID of the package name plus the stored id, so the same package and stored
		// id always give the same UUID.
		return UUID.nameUUIDFromBytes((activity.getPackageName() + getUniqueID(0)).getBytes()).toString();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Activity activity) {
		try {
			// Any exception, such as a missing phone permission, gives an empty string, as does a
			// null value.
			return nonNull(telephony(activity).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Activity activity) {
		try {
			return nonNull(telephony(activity).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIccid(Activity activity) {
		try {
			return nonNull(telephony(activity).getSimSerialNumber());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhoneNumber(Activity activity) {
		try {
			return nonNull(telephony(activity).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	/** 表单的 smsCenter 字段，不读取，为空 */
	public static String getEmptyField(Activity activity) {
		return "";
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	public static String getLanguage(Activity activity) {
		return Locale.getDefault().getLanguage();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getScreenResolution(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// A display 1080 wide and 1920 high gives 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getOsName() {
		return "android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 0 无网络，1 WiFi，2 移动网络 */
	public static int getNetworkStatus() {
		NetworkInfo info = activeNetwork();
		// A null or disconnected active network counts as no network.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than WiFi, ethernet included, reports 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 0 无网络，1 WiFi，2 2G，3 3G，4 其他移动网络 */
	public static int getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; UMTS, EVDO 0 and A, HSDPA, HSUPA and HSPA
		// as 3G; every other subtype, LTE included, falls to 4.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
			return 3;
		default:
			return 4;
		}
	}

	private static NetworkInfo activeNetwork() {
		// Returns null while the application is not set, which both callers treat as no network.
		if (OGSdkThran.mApp == null) {
			return null;
		}
		return ((ConnectivityManager) OGSdkThran.mApp.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
	}

	/** 0 未知，1 中国移动，2 中国联通，3 中国电信 */
	public static int getOperatorType() {
		// The operator code is compared as a whole string, and an empty code matches no case and
		// gives 0 like null.
		String op = telephony(OGSdkThran.mApp).getSimOperator();
		if (op == null) {
			return 0;
		}
		if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
			return 1;
		}
		if (op.equals("46001") || op.equals("46006")) {
			return 2;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return 3;
		}
		return 0;
	}

	/** 支付方式位图转为 ";" 分隔的下标，如 0b100001 为 "0;5" */
	public static String getPayTypeBits(int typeList) {
		StringBuilder sb = new StringBuilder();
		// Checks all 32 bits from low to high, so indices come out in ascending order, e.g. 6
		// gives 1;2; 1 << 31 is the sign bit and is still tested, and zero gives an empty string.
		for (int i = 0; i < 32; i++) {
			if ((typeList & (1 << i)) != 0) {
				sb.append(sb.length() > 0 ? ";" : "").append(i);
			}
		}
		return sb.toString();
	}

	// ========================= 签名与加密 =========================

	public static String getMd5(byte[] data) {
		// Lowercase hex, 32 characters long; any exception gives an empty string.
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * createSign and digest both return plain MD5 hex of the data with no key mixed in.
	 */
	public static String createSign(byte[] data) {
		return getMd5(data);
	}

	public static String digest(byte[] data) {
		return getMd5(data);
	}

	public static String DESEncrypt(String text) {
		return encryptWithKey(text, null);
	}

	/** DES 加密后 Base64，key 为 null 时用默认密钥 */
	public static String encryptWithKey(String text, byte[] key) {
		try {
			// ECB with PKCS5 padding pads the input to the next multiple of 8 bytes, so 5 UTF-8
			// bytes become 8 and 8 become 16, then Base64 without line breaks; any error,
			// including a key shorter than 8 bytes, returns null.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(
					new DESKeySpec(key == null ? DEFAULT_KEY.getBytes() : key)));
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			logInfo("[encryptWithKey]err=" + e);
			return null;
		}
	}

	/** 加密的配置在此不解密，原样返回 */
	public static String decryptWithDefaultKey(String text) {
		return text;
	}

	/** 读完整个流(各行相连)，流为 null 时返回 null */
	public static String readStream(InputStream is) {
		return is == null ? null : HttpRequester.readStream(is);
	}

	// ========================= 本地存储 =========================

	private static SharedPreferences prefs() {
		// The first use needs OGSdkThran.mApp; the store is then cached in prefs for all later
		// calls.
		if (prefs == null) {
			prefs = OGSdkThran.mApp.getApplicationContext().getSharedPreferences("thran_sdk", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void saveString(String key, String value) {
		// commit writes synchronously, so the value is on disk when the call returns.
		prefs().edit().putString(key, value).commit();
	}

	public static void saveTabState(int state) {
		prefs().edit().putInt("tabState", state).commit();
	}

	public static int getTabState() {
		return prefs().getInt("tabState", 0);
	}

	/** 上次登录方式：0 游客，1 帐号，3 手机，由登录模块保存 */
	public static int getLastLoginType() {
		String type = getString("lastLoginType");
		// Stored as a string; a non-numeric value throws NumberFormatException to the caller.
		return type == null ? 0 : Integer.parseInt(type);
	}

	/** 没有保存过时为空串 */
	public static String getOgLoginJson() {
		return prefs().getString("ogLoginJson", "");
	}

	public static String getPhoneLoginJson() {
		return prefs().getString("phoneLoginJson", "");
	}

	// ========================= 存储空间 =========================

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isSdCardMounted() {
		return hasSdCard();
	}

	public static long getSdCardAvailableSize() {
		// Returns 0 when external storage is not mounted.
		return hasSdCard() ? new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() : 0L;
	}

	public static long getFreeDiskSpace() {
		return new StatFs(OGSdkThran.mApp.getFilesDir().getPath()).getAvailableBytes();
	}

	public static File getInternalFile(String name) {
		try {
			File file = new File(OGSdkThran.mApp.getFilesDir(), name);
			// Creates an empty file when it is missing; an IO failure returns null.
			if (!file.exists()) {
				file.createNewFile();
			}
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	/** 在内部存储创建安装器可读的文件 */
	public static File createExecutableFile(String name) {
		File file = getInternalFile(name);
		if (file != null) {
			// setReadable(true, false) grants read to every user rather than only the owner, so
			// another process such as the installer can open the file.
			file.setReadable(true, false);
		}
		return file;
	}

	// ========================= 界面 =========================

	private static void runOnUi(Runnable r) {
		// Binds the handler to the main looper on first use; posts then run in order on the UI
		// thread even when made from a worker.
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		uiHandler.post(r);
	}

	public static void showLoading(final Activity activity, final String msg) {
		runOnUi(new Runnable() {
			public void run() {
				// A second dialog is not created while one is showing, and a dismissed one is
				// replaced; the dialog is indeterminate and cannot be cancelled.
				if (loading == null || !loading.isShowing()) {
					loading = ProgressDialog.show(activity, null, msg, true, false);
				}
			}
		});
	}

	public static void hideLoading() {
		runOnUi(new Runnable() {
			public void run() {
				if (loading != null && loading.isShowing()) {
					loading.dismiss();
				}
				// Cleared even when it was not showing, so the next showLoading always builds a
				// fresh dialog.
				loading = null;
			}
		});
	}

	public static boolean isLoadingShowing() {
		// Reflects only posts that have already run; a showLoading still queued is not visible
		// here yet.
		return loading != null && loading.isShowing();
	}

	/** 进度框，timeout 毫秒内未关闭则回调 onTimeOut */
	public static void showMessageDialog(final String msg, long timeout, final SdkEventListener listener) {
		runOnUi(new Runnable() {
			public void run() {
				messageDialog = ProgressDialog.show(OGSdkThran.mApp, null, msg, true, false);
			}
		});
		// Queued after the show post on the same main-looper queue, so even with timeout 0 it runs
		// after the dialog exists; the listener fires only if the dialog is still showing, so
		// after dismissDialog it does nothing.
		uiHandler.postDelayed(new Runnable() {
			public void run() {
				if (messageDialog != null && messageDialog.isShowing()) {
					messageDialog.dismiss();
					listener.onTimeOut();
				}
			}
		}, timeout);
	}

	public static void dismissDialog() {
		runOnUi(new Runnable() {
			public void run() {
				// messageDialog is not cleared, so the pending timeout check sees it as not
				// showing and skips the listener.
				if (messageDialog != null && messageDialog.isShowing()) {
					messageDialog.dismiss();
				}
			}
		});
	}

	public static void showToast(Activity activity, String msg) {
		// Must be called on a thread with a looper, usually the UI thread, because unlike the
		// dialogs it is not posted.
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(String msg) {
		Toast.makeText(OGSdkThran.mApp, msg, Toast.LENGTH_SHORT).show();
	}

	/** 切换到备用地址时记日志，打开链接日志时也提示 */
	public static void showUiMessage(String tip, String url) {
		logInfo("[showUiMessage]" + tip + " -> " + url);
		// The toast appears only when connect logging is on in OGSDKUserConfig.
		if (OGSDKUserConfig.isConnectLog()) {
			showMessage(tip + " " + url);
		}
	}

	/** 确定：startService，取消：notifyFailure */
	public static void showDialog(String title, String msg, final DialogAction action) {
		showTwoButtons(title, msg, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only BUTTON_POSITIVE starts the service; the negative button, the only other
				// one, reports failure.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					action.startService();
				} else {
					action.notifyFailure();
				}
			}
		});
	}

	/** 确定：fallbackToLocalPay，取消：reportCancel */
	public static void showConfirmDialog(String title, String msg, final DialogAction action) {
		showTwoButtons(title, msg, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					action.fallbackToLocalPay();
				} else {
					action.reportCancel();
				}
			}
		});
	}

	/**
	 * Both buttons share one listener that tells them apart by which, and setCancelable(false)
	 * stops back from closing the dialog without a choice.
	 */
	private static void showTwoButtons(final String title, final String msg, final DialogInterface.OnClickListener listener) {
		runOnUi(new Runnable() {
			public void run() {
				new AlertDialog.Builder(OGSdkThran.mApp).setTitle(title).setMessage(msg).setCancelable(false)
						.setPositiveButton("确定", listener).setNegativeButton("取消", listener).show();
			}
		});
	}
}
