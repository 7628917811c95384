/*
 * Stores each result in AppConfig, then queues LoginActivityLauncher on OGSdkThran.mApp's UI
 * thread. Because of this order, the result is recorded before the login screen opens.
 */
package dravovan;

import android.app.Activity;

import com.og.unite.login.OGSdkUCenter;
import com.og.unite.main.OGSdkThran;

public class LoginStartCallback implements ResultCallback {
	final OGSdkUCenter center;
	private final Activity activity;

	public LoginStartCallback(OGSdkUCenter center, Activity activity) {
		this.center = center;
		this.activity = activity;
	}

	@Override
	public void onResult(String result) {
		AppConfig.getInstance().setLoginResult(result);

		OGSdkThran.mApp.runOnUiThread(new LoginActivityLauncher(this, activity));
	}
}
