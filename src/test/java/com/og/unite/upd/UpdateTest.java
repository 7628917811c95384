package com.og.unite.upd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.UpdateRoutes;

import cn.egame.terminal.paysdk.EgamePay;

import com.og.unite.SdkTestCase;
import com.og.unite.download.OGSdkDownload;
import com.og.unite.download.OGSdkDownloadServer;
import com.og.unite.download.OGSdkIUpdateListener;
import com.og.unite.main.OGSDKService;

import dravovan.DownloadLogDao;
import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.ThirdInstanceFactory;
import dravovan.UpdateInfo;
import dravovan.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** SDK self-update, the game's update check and download, and a pay type from the update. */
public class UpdateTest extends SdkTestCase {
	@Rule
	public TemporaryFolder served = new TemporaryFolder();
	private final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());
	private volatile int successes;
	private volatile Thread answeredOn;

	@Before
	public void onWifi() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		UpdateRoutes.updates = served.getRoot();
		backend.seen.clear();
		UpdateRoutes.ranges.clear();
		UpdateRoutes.gzip = false;
	}

	/**
	 * An update group as the server hands it out: payconfig.txt (one extra pay type, bit 27) and its jar. The host can't
	 * load classes from a jar, so the pay type names a class it has (DexClassLoader finds it through its parent).
	 */
	private File group(String version, String payName) throws Exception {
		File zip = new File(served.getRoot(), version + ".zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("payconfig.txt"));
		out.write(("0{\"pay\":[{\"name\":\"" + payName + "\",\"package\":\"com.og.unite.charge.third.EGAMEThird\",\"updateUrl\":\"\",\"typlist\":\"27\"}]}").getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry(payName + ".jar"));
		out.write(new byte[3000]);
		out.close();
		return zip;
	}

	private static byte[] bytes(File f) {
		try {
			return Files.readAllBytes(f.toPath());
		} catch (Exception e) {
			return null;
		}
	}

	/** Files under dir that this process holds open (Linux /proc). */
	private static List<String> openUnder(String dir) throws Exception {
		List<String> open = new ArrayList<String>();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				String target = Files.readSymbolicLink(fd.toPath()).toString();
				if (target.startsWith(new File(dir).getCanonicalPath())) {
					open.add(target);
				}
			} catch (Exception gone) {
			}
		}
		return open;
	}

	/** Plays the system's part: runs the services the SDK started. */
	private void runStartedServices() {
		Intent intent;
		while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
			if (intent.getComponent().getClassName().equals(OGSDKService.class.getName())) {
				Robolectric.buildService(OGSDKService.class, intent).create().startCommand(0, 1);
			} else {
				Robolectric.buildService(OGSdkDownloadServer.class, intent).create().startCommand(0, 1);
			}
		}
	}

	/** A game start: initSDK on Wi-Fi, then the update query, download and unzip it may start. */
	private void start(String expectedPayName) throws Exception {
		AppConfig.getInstance().setInitialized(false);
		SdkConfig.sdkPackageKeys = "";
		assertTrue(initSdk());
		installed(expectedPayName);
	}

	/** Waits for the update's payconfig and for its pay type to be loaded. */
	private void installed(String payName) throws Exception {
		assertTrue(waitFor(() -> {
			runStartedServices();
			return ThirdInstanceFactory.instances.containsKey(payName.toLowerCase());
		}));
		assertTrue(new String(bytes(new File(SdkConfig.unzipDir, "payconfig.txt")), "UTF-8").contains(payName));
	}

	@Test
	public void initSdkDownloadsEachNewerUpdateGroup() throws Exception {
		group("3040", "OLDPAY");
		assertTrue(initSdk());
		assertTrue(waitFor(() -> backend.seen.containsKey("/update/query")));
		assertEquals("commod-10001", backend.seen.get("/update/query").get("groupId"));
		assertEquals("3041", backend.seen.get("/update/query").get("groupIndex"));
		// the SDK's own 3041 is newer than the server's 3040: nothing is fetched
		assertTrue(waitFor(() -> "3040".equals(UpdateManager.currentGroupIndex)));
		runStartedServices();
		assertTrue(UpdateRoutes.ranges.isEmpty());

		long block = (group("3042", "XPAY").length() + 2) / 3;
		start("XPAY");
		// three threads, each asking for its own range
		assertTrue(UpdateRoutes.ranges.toString(), UpdateRoutes.ranges.containsAll(List.of("bytes=0-" + (block - 1),
				"bytes=" + block + "-" + (2 * block - 1), "bytes=" + 2 * block + "-" + (3 * block - 1))));
		assertTrue(new File(SdkConfig.unzipDir, "XPAY.jar").exists());
		assertEquals("[]", openUnder(SdkConfig.thranSdkDir).toString()); // each archive closed once unpacked

		group("3043", "YPAY");
		start("YPAY");
	}

	/** The update's pay type (bit 27, its jar present) is ordered and paid through its module; unpaid by default. */
	@Test
	public void payTypeFromUpdateIsPaidThrough() throws Exception {
		group("3042", "XPAY");
		start("XPAY");
		assertEquals(24, pay(1 << 27, "gem10", "game-1"));
		assertEquals("XPAY", new JSONObject(backend.seen.get("/pay/order").get("product")).getString("payType"));
		EgamePay.paid = true;
		try {
			assertEquals(0, pay(1 << 27, "gem10", "game-1"));
		} finally {
			EgamePay.paid = false;
		}
		// its jar gone: the first built-in channel (Alipay, 26 with no secure-pay service) is ordered instead
		assertTrue(new File(SdkConfig.unzipDir, "XPAY.jar").delete());
		assertEquals(26, pay(1 << 27, "gem10", "game-2"));
		assertEquals("ALIPAY", new JSONObject(backend.seen.get("/pay/order").get("product")).getString("payType"));
	}

	/** The game asks for its newest version; OK in the dialog downloads the APK the stand-in offers. One answer a check. */
	@Test
	public void gameUpdateCheckDownloadsNewerApk() throws Exception {
		OGSdkDownload.getInstance().getCurrerntVersion(listener(), 0); // no free storage
		idle();
		assertEquals("[" + OGSdkDownload.ERR_CODE_NO_SPACE + "]", errors.toString());
		errors.clear();
		ShadowStatFs.registerStats(activity.getFilesDir(), 100000, 100000, 100000);
		checkAndDownload("2");
		checkAndDownload("3");
		assertEquals("[]", errors.toString());
		// the thread that answered the check ends with its request
		Thread answered = answeredOn;
		assertTrue(waitFor(() -> !answered.isAlive()));
		// a package served gzip-encoded is unpacked whole and handed to the installer
		UpdateRoutes.gzip = true;
		checkAndDownload("4", Files.readAllBytes(Paths.get("target/resources.ap_")));
		assertTrue(waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null));
		assertEquals("application/vnd.android.package-archive", shadowOf(activity.getApplication()).getNextStartedActivity().getType());
		// the installed game is newer than what the server offers
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 5;
		successes = 0;
		OGSdkDownload.getInstance().getCurrerntVersion(listener(), 0);
		assertTrue(waitFor(() -> errors.contains(OGSdkDownload.ERR_CODE_NO)));
		assertEquals(0, successes);
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		// the system restarts the sticky download service without an intent: it stops
		OGSdkDownloadServer restarted = Robolectric.buildService(OGSdkDownloadServer.class).create().get();
		restarted.onStartCommand(null, Service.START_FLAG_RETRY, 2);
		assertTrue(shadowOf(restarted).isStoppedBySelf());
	}

	private OGSdkIUpdateListener listener() {
		return new OGSdkIUpdateListener() {
			public void onSuccess() {
				successes++;
				answeredOn = Thread.currentThread();
			}

			public void onError(int errorCode) {
				errors.add(errorCode);
			}
		};
	}

	private void checkAndDownload(String verCode) throws Exception {
		checkAndDownload(verCode, ("apk-" + verCode).getBytes("UTF-8"));
	}

	private void checkAndDownload(String verCode, byte[] content) throws Exception {
		Files.write(new File(served.getRoot(), verCode + ".apk").toPath(), content);
		successes = 0;
		OGSdkDownload.getInstance().getCurrerntVersion(listener(), 0);
		// one answer and one dialog, once the server's answer names a newer version
		int dialogs = ShadowDialog.getShownDialogs().size();
		assertTrue(waitFor(() -> ShadowDialog.getShownDialogs().size() > dialogs));
		assertEquals(verCode, UpdateInfo.getInstance().getVersionName());
		assertEquals(1, successes);
		assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		File apk = new File(activity.getFilesDir(), UpdateInfo.getInstance().getAppName() + ".apk");
		assertTrue(waitFor(() -> {
			runStartedServices();
			return Arrays.equals(content, bytes(apk));
		}));
	}

	/** The resumable download goes on from the lengths logged for each thread. */
	@Test
	public void downloadResumesFromLoggedLengths() throws Exception {
		byte[] zip = Files.readAllBytes(group("3042", "XPAY").toPath());
		assertTrue(initSdk());
		// an earlier start got the first 10 bytes of thread 1's block
		new File(SdkConfig.thranSdkDir).mkdirs();
		Files.write(new File(SdkConfig.thranSdkDir, "3042.zip").toPath(), Arrays.copyOf(zip, 10));
		Map<Integer, Integer> logged = new HashMap<Integer, Integer>();
		logged.put(1, 10);
		logged.put(2, 0);
		logged.put(3, 0);
		new DownloadLogDao(activity).insertProgress(backend.url("/update/files/3042.zip"), logged);
		installed("XPAY");
		int block = (zip.length + 2) / 3;
		assertTrue(UpdateRoutes.ranges.toString(), UpdateRoutes.ranges.contains("bytes=10-" + (block - 1)));
		assertFalse(UpdateRoutes.ranges.contains("bytes=0-" + (block - 1)));
	}
}
