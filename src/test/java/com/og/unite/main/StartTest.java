/*
 * Tests start-up. The launcher activity initializes the SDK by itself, while initSdk() runs
 * OGSdkThran.initSDK on the test activity. The tests rely on setUpHost having cleared the
 * initialized flag and the module map beforehand.
 */
package com.og.unite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;

import com.og.unite.SdkTestCase;

import dravovan.KeyValueStore;
import dravovan.AppConfig;
import dravovan.ThirdInstanceFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The launcher activity and initSDK. */
public class StartTest extends SdkTestCase {

	@Test
	public void launcherOpensInitsAndAsksBaiduLogin() throws Exception {
		OGSDKActivity launcher = Robolectric.buildActivity(OGSDKActivity.class).setup().get();
		// The launcher's content view is expected to hold exactly one child.
		assertEquals(1, ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildCount());
		assertTrue(AppConfig.getInstance().isInitialized());
		assertEquals("10001", AppConfig.getInstance().getAppId());
		assertNotNull(ThirdInstanceFactory.instances.get("baidu"));
	}

	@Test
	public void initSdkLoadsModulesStartsServiceAndAsksServerInfo() throws Exception {
		assertTrue(initSdk());
		assertNotNull(ThirdInstanceFactory.instances.get("thran"));
		assertNotNull(ThirdInstanceFactory.instances.get("baidu"));
		// initSDK is expected to start OGSDKService, which the next started service intent names.
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(OGSDKService.class.getName(), service.getComponent().getClassName());
		// Initialization writes channelType commod into the key-value store.
		assertEquals("commod", KeyValueStore.getInstance(activity).getValue("channelType"));
		// The server-info request reaches the backend later, so the test polls until the backend
		// has recorded it.
		assertTrue(waitFor(() -> backend.seen.containsKey("/sdk/serverInfo")));
		// The SDK's own server-info request is sent with appId sdk_client.
		assertEquals("sdk_client", backend.seen.get("/sdk/serverInfo").get("appId"));
	}

	@Test
	public void initSdkRefusesWithoutNetworkStatePermission() {
		// Denying only the network-state permission makes initSDK return false and leaves the SDK
		// uninitialized.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		assertFalse(initSdk());
		assertFalse(AppConfig.getInstance().isInitialized());
	}
}
