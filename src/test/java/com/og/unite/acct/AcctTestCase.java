package com.og.unite.acct;

import static org.junit.Assert.assertTrue;

import com.og.unite.SdkTestCase;
import com.og.unite.data.OGSdkUser;
import com.og.unite.gameExtra.OGSdkIGameExtra;
import com.og.unite.login.OGSdkIUCenter;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** Own-account tests: the SDK started with its server info, and what the game's callbacks got. */
abstract class AcctTestCase extends SdkTestCase {
	/** Answers in order: the server's JSON on success, the code on an error. */
	protected final List<String> results = new CopyOnWriteArrayList<>();

	protected final OGSdkIUCenter callback = new OGSdkIUCenter() {
		public void onSuccess(OGSdkUser user) {
			results.add(user.getMsg());
		}

		public void onError(int code) {
			results.add(String.valueOf(code));
		}
	};

	protected final OGSdkIGameExtra gameCallback = new OGSdkIGameExtra() {
		public void onSuccess(String json) {
			results.add(json);
		}

		public void onFail(int code) {
			results.add(String.valueOf(code));
		}
	};

	protected String result(int i) throws Exception {
		assertTrue("no answer " + i, waitFor(() -> results.size() > i));
		return results.get(i);
	}

	protected JSONObject json(int i) throws Exception {
		return new JSONObject(result(i));
	}
}
