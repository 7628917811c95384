package com.og.unite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.BackendServer;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.main.OGSdkThran;

import dravovan.KeyValueStore;
import dravovan.PayChooseView;
import dravovan.SdkConfig;
import dravovan.SdkConfig2;
import dravovan.ThirdInstanceFactory;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The game's side: a host activity, the backend stand-in on 127.0.0.1 and a fresh SDK state per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {
	protected static BackendServer backend;
	protected Activity activity;

	@Before
	public void setUpHost() throws Exception {
		ShadowLog.stream = System.out;
		grantDeclaredPermissions();
		if (backend == null) {
			backend = BackendServer.start(BackendServer.PORT);
		}
		// singletons outlive a test: the next game starts afresh
		forget(OGSdkPayCenter.class, "instance");
		forget(OGSdkChargeControl.class, "instance");
		forget(PayChooseView.class, "instance");
		forget(KeyValueStore.class, "instance", "dbHelper");
		SdkConfig2.getInstance().setInitialized(false);
		SdkConfig.sdkPackageKeys = "";
		ThirdInstanceFactory.instances.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		OGSdkThran.mApp = activity;
	}

	/** As an install does: the permissions the manifest asks for are granted. */
	public static void grantDeclaredPermissions() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	private static void forget(Class<?> type, String... names) throws Exception {
		for (String name : names) {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** initSDK as at a game's start, until the server-info reply has set the SDK's fallback URLs. */
	protected void startSdk() throws Exception {
		SdkConfig.LOGIN_URL = "";
		SdkConfig.payListUrl = "";
		assertTrue(initSdk());
		assertTrue(waitFor(() -> SdkConfig.LOGIN_URL.length() > 0));
	}

	/** Runs initSDK as a game does at start. */
	protected boolean initSdk() {
		boolean ok = OGSdkThran.getInstance().initSDK(activity);
		idle();
		return ok;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the SDK's threads and the main looper run until the condition holds (10 s at most). */
	protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}
}
