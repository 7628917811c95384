package com.og.unite.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.huawei.gamebox.buoy.sdk.impl.BuoyOpenSDK;
import com.og.unite.SdkTestCase;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;

import dravovan.ThirdInstanceFactory;

import java.io.File;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Vendor login, Renren login without UI, Baidu cloud save marker, Huawei update prompt. */
public class ThirdLoginTest extends SdkTestCase {

	/** The game's login callback: keeps what reached it. */
	static class Result implements OGSdkIUCenter {
		/**
		 * Volatile because the callback may run on a thread other than the test's, which polls
		 * these fields through done.
		 */
		volatile String userName;
		volatile Integer error;

		public void onSuccess(OGSdkUser user) {
			userName = user.getUsername();
		}

		public void onError(int code) {
			error = code;
		}

		/**
		 * True once either callback has fired; neither field is ever cleared, so a Result serves
		 * one login only.
		 */
		boolean done() {
			return userName != null || error != null;
		}
	}

	@Before
	public void resetVendors() {
		// These statics outlive a single test; without this reset, a flag or features value left
		// by huaweiUpdatePrompt would change how the next test's init behaves.
		OGSdkUCenter.callbackPending = false;
		BuoyOpenSDK.newFeatures = null;
		OGSdkHuaWei.showUpdateDialog = true;
	}

	private Result login(String name) throws Exception {
		Result r = new Result();
		OGSdkUCenter.getInstance().login(activity, name, r);
		// Fails with the module name as message when neither callback arrives before waitFor gives
		// up.
		assertTrue(name, waitFor(r::done));
		return r;
	}

	/** A module's config entry as a game writes it, given to the module as loadModules does. */
	private void config(String name, String entry) {
		ThirdInstanceFactory.getThirdInstance(activity, name).init(entry);
	}

	@Test
	public void vendorLoginsAreVerifiedByTheBackend() throws Exception {
		assertTrue(initSdk());
		// Each module goes through the same check: no error, a name prefixed with the module name
		// and an underscore, and a verify form carrying the app id 10001.
		for (String name : new String[] {"baidu", "huawei", "oppo", "renren", "vivo", "ydbase"}) {
			Result r = login(name);
			assertNull(name, r.error);
			assertTrue(r.userName, r.userName.startsWith(name + "_"));
			// seen keeps only the last form per path, but each module posts to its own
			// /third/<name>/verify, so this is that module's request.
			JSONObject sent = new JSONObject(backend.seen.get("/third/" + name + "/verify").get("login"));
			assertEquals("10001", sent.getString("appId"));
			assertTrue(name, sent.getBoolean("isLianzhongGame")); // the config's "verify" is "yes"
		}
		// Still readable after the loop because no other module posts to the OPPO path.
		assertEquals("oppo_oppo-key-01", new JSONObject(backend.seen.get("/third/oppo/verify").get("login")).getString("username"));
	}

	@Test
	public void moduleWithLoginOffRefusesWhileOthersLogIn() throws Exception {
		assertTrue(initSdk());
		// The same module, re-initialised with login set to no; baidu is left untouched and still
		// logs in.
		config("renren", "{\"name\":\"renren\",\"appid\":\"rr2\",\"appKey\":\"k2\",\"secretKey\":\"s2\",\"login\":\"no\",\"pay\":\"no\","
				+ "\"loginUrl\":\"" + backend.url("/third/renren/verify") + "\",\"verify\":\"no\",\"loginType\":2}");
		assertEquals(Integer.valueOf(23), login("renren").error);
		assertNull(login("baidu").error);
		// An unknown module name ends in the same code 23 as a module whose login is off.
		assertEquals(Integer.valueOf(23), login("nosuchmodule").error);
	}

	@Test
	public void wrongLoginUrlEndsInTimeOut() throws Exception {
		assertTrue(initSdk());
		config("huawei", "{\"name\":\"huawei\",\"login\":\"yes\",\"pay\":\"yes\",\"loginUrl\":\"" + backend.url("/third/none")
				+ "\",\"verify\":\"yes\",\"loginType\":2}");
		assertEquals(Integer.valueOf(28), login("huawei").error);
	}

	@Test
	public void renrenLoginWithoutUi() throws Exception {
		assertTrue(initSdk());
		Result r = new Result();
		OGSdkUCenter.getInstance().loginNoUI("renren", OGSdkUser.getInstance("player1", "secret"), r);
		assertTrue(waitFor(r::done));
		assertTrue(r.userName, r.userName.startsWith("renren_"));
		// The session name sent for verification is built from the module's key, here
		// renren-key-01.
		assertTrue(new JSONObject(backend.seen.get("/third/renren/verify").get("login")).getString("thirdDigitalName").startsWith("rr_session_renren-key-01_"));

		Result noPassword = new Result();
		OGSdkUCenter.getInstance().loginNoUI("renren", OGSdkUser.getInstance("player1", ""), noPassword);
		// Checked without waitFor: with an empty password the error must arrive before loginNoUI
		// returns.
		assertEquals(Integer.valueOf(22), noPassword.error);
	}

	@Test
	public void baiduLoginLeavesCloudSaveMarker() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File marker = new File(Environment.getExternalStorageDirectory(), "download/10001/baidu.txt");
		// Removes a marker left by an earlier run, so the wait below passes only if this login
		// wrote it.
		marker.delete();
		assertTrue(initSdk());
		assertNull(login("baidu").error);
		// Polled, since the file may be written after the login callback has fired.
		assertTrue(waitFor(() -> marker.length() > 0));
	}

	@Test
	public void huaweiUpdatePrompt() throws Exception {
		// Set before initSdk so the Huawei module finds features to announce while it initialises.
		BuoyOpenSDK.newFeatures = "2.0: new tables";
		assertTrue(initSdk());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
		assertEquals("2.0: new tables", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());

		// The prompt shows once: a later update check asks no more.
		ShadowAlertDialog.reset();
		String huawei = "{\"login\":\"yes\",\"pay\":\"yes\",\"loginUrl\":\"\",\"verify\":\"yes\",\"loginType\":2}";
		ThirdInstanceFactory.getThirdInstance(activity, "huawei").init(huawei);
		idle();
		// Null here because reset cleared the prompt shown above, so only a dialog from this init
		// would count.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A game that lets it ask again gets it; "更新" hands over to the vendor's update.
		OGSdkHuaWei.showUpdateDialog = true;
		ThirdInstanceFactory.getThirdInstance(activity, "huawei").init(huawei);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// After the positive button, newFeatures is expected to be null.
		assertNull(BuoyOpenSDK.newFeatures);
	}
}
