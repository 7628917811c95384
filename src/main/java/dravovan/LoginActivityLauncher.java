/*
 * Opens LoginActivity with the SDK's htmlUrl as its "result" extra. The given activity only
 * supplies the Intent's context. OGSdkThran.mApp does the launch with request code 0, so its
 * onActivityResult gets the answer.
 */
package dravovan;

import android.app.Activity;
import android.content.Intent;

import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.main.OGSdkThran;
import com.og.unite.third.OGSdkLianZhong;

class LoginActivityLauncher implements Runnable {
	final LoginStartCallback owner;
	private final Activity activity;

	LoginActivityLauncher(LoginStartCallback owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent();
		intent.setClass(this.activity, LoginActivity.class);
		intent.putExtra("result", OGSdkLianZhong.getInstance(OGSdkThran.mApp).htmlUrl);
		OGSdkThran.mApp.startActivityForResult(intent, 0);
	}
}
