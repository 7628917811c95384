/*
 * Only logs a line for a success or an error; nothing goes to the page and nothing is kept from
 * the user data or the code.
 */
package dravovan;

import android.util.Log;

import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSDKActivity;

public class RenrenLoginCallback implements OGSdkIUCenter {
	final OGSDKActivity activity;

	public RenrenLoginCallback(OGSDKActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(OGSdkUser userInfo) {
		Log.i("", "[renren].onSuccess");
	}

	@Override
	public void onError(int result) {
		Log.i("", "[renren].onError");
	}
}
