package com.og.unite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import backend.BackendServer;
import backend.CoreRoutes;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.main.OGSdkThran;

import dravovan.KeyValueStore;
import dravovan.PayChooseView;
import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.ThirdInstanceFactory;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
		AppConfig.getInstance().setInitialized(false);
		CoreRoutes.unanswered.clear();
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

	/** Answers of the game's other callbacks in order: the server's JSON, or an error code. */
	protected final List<String> results = new CopyOnWriteArrayList<>();

	/** What last reached the game's pay callback. */
	protected volatile int code;
	protected volatile String json;

	/** Pays as a game does: typeList bits, product and the game's order id; the answer comes to code/json. */
	protected void start(int typeList, String product, String order) {
		json = null;
		OGSdkPayCenter.getInstance().pay(activity, typeList, "role1", product, order, "x", (c, m) -> {
			code = c;
			json = m;
		});
	}

	protected int result() throws Exception {
		assertTrue(waitFor(() -> json != null));
		return code;
	}

	protected int pay(int typeList, String product, String order) throws Exception {
		start(typeList, product, order);
		return result();
	}

	protected String result(int i) throws Exception {
		assertTrue("no answer " + i, waitFor(() -> results.size() > i));
		return results.get(i);
	}

	protected JSONObject json(int i) throws Exception {
		return new JSONObject(result(i));
	}

	/** The backend's order number in the last answer. */
	protected String thranOrder() throws Exception {
		return new JSONObject(json).getString("thranorder");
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
