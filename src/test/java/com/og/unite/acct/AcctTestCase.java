package com.og.unite.acct;


import com.og.unite.SdkTestCase;
import com.og.unite.data.OGSdkUser;
import com.og.unite.gameExtra.OGSdkIGameExtra;
import com.og.unite.login.OGSdkIUCenter;




/** Own-account tests: the SDK started with its server info, and what the game's callbacks got. */
abstract class AcctTestCase extends SdkTestCase {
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
}
