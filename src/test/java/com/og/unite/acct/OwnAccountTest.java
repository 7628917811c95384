/*
 * Exercises the own-account flows against the test backend. Each test starts the SDK and calls
 * OGSdkUCenter or OGSdkGameExtra with the shared callbacks. It then reads the answers in order
 * through json(i) or result(i). Successes add the server's JSON and failures add the error code as
 * text, so the indexes count every answer the test receives.
 */
package com.og.unite.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.gameExtra.OGSdkGameExtra;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.login.OGSdkUCenter;
import com.og.unite.third.OGSdkLianZhong;

import dravovan.SdkConfig;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;

/** Own-account login, registration, game info, and the retry at the server-info URLs. */
public class OwnAccountTest extends AcctTestCase {

	@Test
	public void loginGuestAccountPhoneAndLast() throws Exception {
		startSdk();
		OGSdkUCenter center = OGSdkUCenter.getInstance();
		// Type 0 with an empty user is a guest login, and the backend gives guest names the prefix
		// guest_.
		center.loginPlatform(OGSdkUser.getInstance(), 0, callback);
		assertTrue(json(0).getString("userName").startsWith("guest_"));
		// the account and password go out encrypted, as the SDK's own page sends them
		center.loginPlatform(OGSdkUser.getInstance(OGSdkPub.DESEncrypt("alice"), OGSdkPub.DESEncrypt("pw1")), 1, callback);
		assertEquals("alice", json(1).getString("userName"));
		assertEquals(1, OGSdkPub.getLastLoginType());
		// Because the last login was type 1, this repeats the account login.
		center.loginPlatform(OGSdkUser.getInstance(), -1, callback); // the last login: the account
		assertEquals("alice", json(2).getString("userName"));
		// A phone login made with type 2 and the extra true flag is recorded as last login type 3.
		center.loginPlatform(OGSdkUser.getInstance(OGSdkPub.DESEncrypt("13800000002"), OGSdkPub.DESEncrypt("pw2")), 2, true, callback);
		assertEquals("13800000002", json(3).getString("userName"));
		assertEquals(3, OGSdkPub.getLastLoginType());
		center.loginPlatform(OGSdkUser.getInstance(), -1, callback); // the last login: the phone account
		assertEquals("13800000002", json(4).getString("userName"));
		// The backend received the same loginType 3 in the info parameter of the last login
		// request.
		assertEquals(3, new JSONObject(backend.seen.get("/thran/login").get("info")).getInt("loginType"));
		// A null user gives error 24.
		center.loginPlatform(null, 1, callback);
		assertEquals("24", result(5));
		// A null password gives error 1.
		center.loginPlatform(OGSdkUser.getInstance(OGSdkPub.DESEncrypt("bob"), null), 1, callback);
		assertEquals("1", result(6));
	}

	@Test
	public void vendorVerifyAnswersItsOwnCaller() throws Exception {
		startSdk();
		OGSdkUCenter.callbackPending = false;
		OGSdkUCenter.getInstance().loginPlatform(OGSdkUser.getInstance(), 0, callback); // an earlier login
		assertTrue(json(0).getString("userName").startsWith("guest_"));
		List<String> verified = new CopyOnWriteArrayList<>();
		// After the callback come the verify URL, a null, and two parallel lists holding parameter
		// names and their values.
		OGSdkUCenter.getInstance().verifyThird2(new OGSdkIUCenter() {
			public void onSuccess(OGSdkUser user) {
				verified.add(user.getUsername());
			}

			public void onError(int code) {
				verified.add(String.valueOf(code));
			}
		}, backend.url("/third/baidu/verify"), null, Arrays.asList("login", "sign"),
				Arrays.asList("{\"thirdDigitalName\":\"t1\",\"appId\":\"10001\"}", "s1"));
		assertTrue(waitFor(() -> !verified.isEmpty()));
		assertTrue(verified.get(0).startsWith("baidu_"));
		// The verify answer went only to its own callback: the shared results still hold just the
		// earlier guest login.
		assertEquals(1, results.size());
	}

	@Test
	public void registerAccountOneKeyAndPhone() throws Exception {
		startSdk();
		OGSdkUCenter center = OGSdkUCenter.getInstance();
		OGSdkUser user = OGSdkUser.getInstance("carol", "pw3");
		// After registration, the saved own-login JSON holds the password as given.
		center.regPlatform(user, callback);
		assertEquals("carol", json(0).getString("userName"));
		assertEquals("pw3", new JSONObject(OGSdkPub.getOgLoginJson()).getString("password"));
		// One-key registration yields a name starting with m and sets last login type 3.
		center.regOneKey(callback);
		assertTrue(json(1).getString("userName").startsWith("m"));
		assertEquals(3, OGSdkPub.getLastLoginType());
		center.regByPhone("13800000003", "1234", callback);
		assertEquals("13800000003", json(2).getString("userName"));
		assertEquals("13800000003", new JSONObject(OGSdkPub.getPhoneLoginJson()).getString("userName"));
		// An empty verification code is refused with error 1.
		center.regByPhone("13800000004", "", callback);
		assertEquals("1", result(3));
	}

	@Test
	public void timedOutLoginAndRegRetryAtServerInfoUrls() throws Exception {
		startSdk();
		// Removing these records lets the later assertions prove the fallback URLs were used.
		backend.seen.remove("/user/login");
		backend.seen.remove("/user/reg");
		// Points login and registration at port 1 on localhost, where the requests cannot be
		// answered, so the SDK has to retry at the server-info URLs.
		OGSdkLianZhong.getInstance(activity).init("{\"loginUrl\":\"http://127.0.0.1:1/login\",\"regUrl\":\"http://127.0.0.1:1/reg\","
				+ "\"htmlUrl\":\"\",\"phoneUrl\":\"\",\"gameInfoUrl\":\"\"}");
		OGSdkUCenter.getInstance().loginPlatform(OGSdkUser.getInstance(), 0, callback);
		assertTrue(json(0).getString("userName").startsWith("guest_"));
		assertTrue(backend.seen.containsKey("/user/login"));
		OGSdkUCenter.getInstance().regOneKey(callback);
		assertEquals(0, json(1).getInt("result"));
		assertTrue(backend.seen.containsKey("/user/reg"));
		SdkConfig.REG_URL = ""; // no fallback known: the time-out reaches the game
		OGSdkUCenter.getInstance().regOneKey(callback);
		assertEquals("28", result(2));
		// With the primary registration URL also empty, the game gets 33 instead of 28.
		OGSdkLianZhong.getInstance(activity).init("{\"loginUrl\":\"\",\"regUrl\":\"\",\"htmlUrl\":\"\",\"phoneUrl\":\"\",\"gameInfoUrl\":\"\"}");
		OGSdkUCenter.getInstance().regOneKey(callback);
		assertEquals("33", result(3));
	}

	@Test
	public void reportGameInfo() throws Exception {
		startSdk();
		OGSdkUser user = OGSdkUser.getInstance();
		// Each getGameInfo call sends the user's current role name, which the answer echoes.
		user.setRolename("knight");
		OGSdkGameExtra.getInstance().getGameInfo(gameCallback, user);
		assertEquals("knight", json(0).getString("roleName"));
		user.setRolename("mage");
		OGSdkGameExtra.getInstance().getGameInfo(gameCallback, user);
		assertEquals("mage", json(1).getString("roleName"));
		// A blank role name is refused with error 1.
		user.setRolename(" ");
		OGSdkGameExtra.getInstance().getGameInfo(gameCallback, user);
		assertEquals("1", result(2));
	}
}
