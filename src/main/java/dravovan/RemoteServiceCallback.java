/*
 * Lets the Alipay remote service launch an activity through the payer's activity, passing the
 * caller's process id as an extra; payment-end calls are ignored and hiding the loading screen is
 * always declined.
 */
package dravovan;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;
import com.lorlarel.alipay.MobileSecurePayer;

public class RemoteServiceCallback extends
	IRemoteServiceCallback.Stub {
		final MobileSecurePayer payer;

		public RemoteServiceCallback(MobileSecurePayer payer) {
			this.payer = payer;
		}

		public boolean isHideLoadingScreen() {
			return false;
		}

		public void payEnd(boolean isPayOk, String resultInfo) {

		}

		public void startActivity(String packageName, String className,
				int iCallingPid, Bundle bundle) {
			Intent intent = new Intent(
					android.content.Intent.ACTION_MAIN, null);
			// A null bundle becomes an empty one, so CallingPid is always attached.
			if (bundle == null) {
				bundle = new Bundle();
			}
			try {
				bundle.putInt("CallingPid", iCallingPid);
				intent.putExtras(bundle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.setClassName(packageName, className);
			// Requires payer.mActivity to be set before the service calls back.
			payer.mActivity.startActivity(intent);
		}
	};
