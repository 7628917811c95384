/*
 * Opens LoginActivity with the SDK's phoneUrl as its "result" extra. As in LoginActivityLauncher,
 * the given activity only sets the Intent's context. OGSdkThran.mApp starts it with request code
 * 0, so its onActivityResult receives the outcome.
 */
package dravovan;

import android.app.Activity;
import android.content.Intent;

import com.og.unite.login.OGSdkUCenter;
import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.main.OGSdkThran;
import com.og.unite.third.OGSdkLianZhong;

public class PhoneBindViewLauncher implements Runnable {
	final OGSdkUCenter center;
	private final Activity activity;

	public PhoneBindViewLauncher(OGSdkUCenter center,Activity activity) {
		this.center = center;
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		intent.putExtra("result", OGSdkLianZhong.getInstance(OGSdkThran.mApp).phoneUrl);
		OGSdkThran.mApp.startActivityForResult(intent, 0);
	}
}
