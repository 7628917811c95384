package com.og.unite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.og.unite.main.OGSDKActivity;

import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.ThirdInstanceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README): the host's part only. Starts the backend stand-in, opens the launcher
 * activity OGSDKActivity under Robolectric, lets the SDK run for a few seconds and prints its log.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLauncher {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		SdkTestCase.grantDeclaredPermissions();
		BackendServer.start(BackendServer.PORT);
		Robolectric.buildActivity(OGSDKActivity.class).setup();
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		System.out.println("[host] initialized=" + AppConfig.getInstance().isInitialized()
				+ " modules=" + ThirdInstanceFactory.instances.keySet() + " payKeys=" + SdkConfig.sdkPackageKeys);
	}
}
