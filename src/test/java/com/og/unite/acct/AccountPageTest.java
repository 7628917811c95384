/*
 * Drives the account pages end to end. Each test starts the SDK and asks OGSdkUCenter to show a
 * page. open() then takes the started LoginActivity intent, builds that activity, finds its
 * WebView and returns the registered bridge. A bridge call answers by loading a javascript: URL
 * that ends with the callback id, and script() waits for that URL. The fields page and web are set
 * by open() and read afterwards, so open() must run first in each test.
 */
package com.og.unite.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkUCenter;
import com.og.unite.loginAcitvity.LoginActivity;

import dravovan.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The account pages and their bridge a_androidInterFace (the WebView runs no script here, so the test calls the bridge as the page would), and change password. */
public class AccountPageTest extends AcctTestCase {
	private LoginActivity page;
	private WebView web;

	/** Opens the LoginActivity the SDK asked for and returns the page's bridge. */
	private JavaScriptInterFace open(String path) throws Exception {
		// The page may be started after the show call returns, so this polls the main looper until
		// an intent is pending. peek leaves the intent queued for the get that follows.
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Both the login page and the phone page are expected with request code 0.
		assertEquals(0, started.requestCode);
		// Building from the captured intent gives the page the extras the SDK put there, which
		// decide the URL checked below.
		page = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
		web = find(page.getWindow().getDecorView());
		assertEquals(backend.url(path), shadowOf(web).getLastLoadedUrl());
		return (JavaScriptInterFace) shadowOf(web).getJavascriptInterface("a_androidInterFace");
	}

	/**
	 * Depth-first search that returns the first WebView found, or null if the tree holds none. A
	 * plain View ends the loop at once because the ViewGroup check fails.
	 */
	private static WebView find(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The script the SDK handed the page for callback id. */
	private String script(String id) throws Exception {
		// Only the last loaded URL is checked, so each answer must be read before the next bridge
		// call replaces it. The suffix is the quoted id followed by a closing parenthesis, for
		// example 'c1'); this makes c1 not match the answer for c1a. String.valueOf turns a URL
		// that has not loaded yet into "null" instead of throwing.
		assertTrue("no answer " + id, waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("'" + id + "')")));
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void loginPageBridgeReachesSdkAndClosesWithResult() throws Exception {
		startSdk();
		// Resets the static flag, which outlives earlier tests. The test ends by checking that it
		// is still false after closeMe.
		LoginActivity.setLoginFinished(false);
		OGSdkUCenter.getInstance().showH5LogInView(activity);
		// The repeated call, made while the page is still opening, is expected to produce the
		// loading toast checked next.
		OGSdkUCenter.getInstance().showH5LogInView(activity); // a second tap while it opens
		assertEquals("正在加载...", ShadowToast.getTextOfLatestToast());
		JavaScriptInterFace bridge = open("/thran/account.html");
		// Phone login with name, password, type 1 and callback id c1. The success script embeds
		// the returned user JSON.
		bridge.phoneLogin("dave", "pw4", 1, "c1");
		assertTrue(script("c1").contains("\"userName\":\"dave\""));
		assertTrue(script("c1").startsWith("javascript:onOGhttpResult('success',{"));
		bridge.phoneLogin("7%41", "pw4", 1, "c1a"); // the WebView decodes %41 in a javascript: URL; \u0025 keeps the %
		assertTrue(script("c1a").contains("\"userName\":\"7\\u002541\""));
		bridge.phoneLogin("kate", "", 1, "c1b"); // no password: refused
		// An empty password is answered with error code 1.
		assertTrue(script("c1b").contains("'error',1,"));
		bridge.ogReg("erin", "pw5", 1, "c2");
		assertTrue(script("c2").startsWith("javascript:onOGhttpResult('success',{"));
		bridge.quickReg("13800000005", "", "c3");
		// Unlike the bare error code above, this refusal carries a JSON object with result 1.
		assertTrue(script("c3").contains("'error',{\"result\":1}"));
		bridge.getphoneSms("13800000005", 1, "c4", true);
		assertTrue(script("c4").contains("13800000005"));
		bridge.checkPhoneNunBind("13800000006", "c5");
		assertTrue(script("c5").contains("13800000006"));
		bridge.phoneUpOneReg("c6"); // one key, with the registration settings asked for on opening
		assertTrue(script("c6").startsWith("javascript:onOGhttpResult('success',{"));
		bridge.login("nosuch", "c7"); // a platform not in the config
		assertTrue(script("c7").contains("'error',23,"));
		// Clears the static pending flag before the third-party login, which the next assertion
		// expects to succeed.
		OGSdkUCenter.callbackPending = false;
		bridge.login("baidu", "c8");
		assertTrue(script("c8").startsWith("javascript:onOGhttpResult('success',{"));
		assertEquals(AppConfig.getInstance().getAppId(), new JSONObject(bridge.getAppInfo()).getString("appId"));
		bridge.saveTabState(2);
		assertEquals(2, bridge.getTabState());
		// closeMe sets the page's result code, puts the JSON into the result extra and finishes
		// the page, as the assertions below check.
		bridge.closeMe("{\"userName\":\"erin\"}", 100);
		assertEquals(100, shadowOf(page).getResultCode());
		assertEquals("{\"userName\":\"erin\"}", shadowOf(page).getResultIntent().getStringExtra("result"));
		assertTrue(page.isFinishing());
		assertFalse(LoginActivity.isLoginFinished());
	}

	@Test
	public void phonePageKeepsPageDataInSqlite() throws Exception {
		startSdk();
		OGSdkUCenter.getInstance().showPhoneBindView(activity);
		JavaScriptInterFace bridge = open("/thran/phone.html");
		// Column names, and later values and conditions, all travel as JSON arrays whose items
		// pair up by position.
		String cols = "[\"id\",\"name\"]";
		assertTrue(bridge.createData("acct", cols));
		assertTrue(bridge.saveData("acct", cols, "[\"1\",\"alice\"]"));
		assertTrue(bridge.saveData("acct", cols, "[\"2\",\"bob\"]"));
		// Arguments are table, condition names, condition values, names to set and values to set:
		// here name becomes bobby where id is 2.
		assertTrue(bridge.updateData("acct", "[\"id\"]", "[\"2\"]", "[\"name\"]", "[\"bobby\"]"));
		// Matching rows come back as a JSON array of string arrays.
		assertEquals("[[\"2\",\"bobby\"]]", bridge.loadData("acct", cols, "[\"id\"]", "[\"2\"]"));
		assertTrue(bridge.delData("acct", "[\"id\"]", "[\"1\"]"));
		assertTrue(bridge.saveData("acct", cols, "[\"2\",\"bob2\"]")); // same key: updated in place
		// Null condition arrays load every row; only id 2 is left after the delete and the
		// in-place save.
		assertEquals("[[\"2\",\"bob2\"]]", bridge.loadData("acct", cols, null, null));
		assertTrue(bridge.isHaveData("acct", cols));
		// what SQLite refuses is reported to the page as not done
		assertFalse(bridge.createData("acct2", "[\"id\",\"id\"]")); // a column twice
		assertFalse(bridge.saveData("acct", cols, "[\"3\"]")); // fewer values than names
		assertFalse(bridge.updateData("acct", "[\"id\"]", "[\"2\"]", "[\"nick\"]", "[\"b\"]")); // no such column
		assertFalse(bridge.delData("nosuch", "[\"id\"]", "[\"2\"]")); // no such table
		// The refused calls left the table unchanged.
		assertEquals("[[\"2\",\"bob2\"]]", bridge.loadData("acct", cols, null, null));
	}

	@Test
	public void changePasswordFromPage() throws Exception {
		startSdk();
		OGSdkUCenter.getInstance().showPhoneBindView(activity);
		JavaScriptInterFace bridge = open("/thran/phone.html");
		// The arguments are phone, old password, new password, code, three numeric flags and the
		// callback id. The answer echoes the result and the phone number.
		bridge.changePassWord("13800000001", "old1", "new1", "1234", 0, 1, 1, "p1");
		assertTrue(script("p1").contains("\"result\":0"));
		assertTrue(script("p1").contains("\"phoneNum\":\"13800000001\""));
		// With an empty code and flags 1, 0, 3, the answer reports changeType 0.
		bridge.changePassWord("13800000002", "old2", "new2", "", 1, 0, 3, "p2");
		assertTrue(script("p2").contains("\"changeType\":0"));
		// A null new password is answered with result 1.
		bridge.changePassWord("13800000002", "old2", null, "5678", 0, 1, 1, "p3");
		assertTrue(script("p3").contains("\"result\":1"));
	}
}
