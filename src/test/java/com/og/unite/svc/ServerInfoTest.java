package com.og.unite.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.CoreRoutes;

import com.og.unite.SdkTestCase;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;

import dravovan.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;

/** Server info: a game's request, and the SDK's own at its start. */
public class ServerInfoTest extends SdkTestCase {

	@Test
	public void startTakesServerUrlsAndGameGetsItsServerInfo() throws Exception {
		startSdk();
		assertEquals(backend.url("/user/login"), SdkConfig.LOGIN_URL);
		assertEquals(backend.url("/pay/recordsBack"), SdkConfig.payListUrl);
		OGSdkServerInfoCenter.getInstance().getServerInfo(activity, "game1", results::add);
		assertEquals("game1", json(0).getString("appId"));
		assertEquals(backend.url("/user/reg"), json(0).getJSONArray("data").getJSONObject(1).getString("propValue"));
		OGSdkServerInfoCenter.getInstance().getServerInfo(activity, "game2", results::add);
		assertEquals("game2", json(1).getString("appId"));
		OGSdkServerInfoCenter.getInstance().getServerInfo(activity, "", results::add);
		assertEquals(1, json(2).getInt("result"));
	}

	@Test
	public void timeOutGoesToTheBackupServerThenGivesUp() throws Exception {
		CoreRoutes.unanswered.add("/sdk/serverInfo");
		startSdk();
		assertEquals(backend.url("/user/login"), SdkConfig.LOGIN_URL);
		OGSdkServerInfoCenter.getInstance().getServerInfo(activity, "game1", results::add);
		JSONObject backup = json(0);
		assertEquals(0, backup.getInt("result"));
		assertEquals("game1", backup.getString("appId"));
		CoreRoutes.unanswered.add("/sdk/serverInfoBack");
		OGSdkServerInfoCenter.getInstance().getServerInfo(activity, "game2", results::add);
		assertEquals(55006, json(1).getInt("result"));
		// The SDK's own request retries, and says so when its retries are spent.
		OGSdkServerInfoCenter.getInstanceSdk().getServerInfo(activity, "sdk_client", results::add);
		assertEquals(55006, json(2).getInt("result"));
		// Each new SDK request has its retries: the server back after the first round answers it.
		backend.seen.remove("/sdk/serverInfoBack");
		OGSdkServerInfoCenter.getInstanceSdk().getServerInfo(activity, "sdk_client", results::add);
		assertTrue(waitFor(() -> backend.seen.containsKey("/sdk/serverInfoBack")));
		Thread.sleep(100); // its first round has failed; the server is back for the retry
		CoreRoutes.unanswered.clear();
		assertEquals(0, json(3).getInt("result"));
	}
}
