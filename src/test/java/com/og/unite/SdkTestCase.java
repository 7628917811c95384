package com.og.unite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.BackendServer;

import com.og.unite.main.OGSdkThran;

import dravovan.SdkConfig;
import dravovan.SdkConfig2;
import dravovan.ThirdInstanceFactory;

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
