/*
 * Logs each message's what code and hands the message to the binding center, which does all the
 * handling.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.binding.OGSDKBindingCenter;
import com.og.unite.common.OGSdkPub;

/**
 * Uses Handler's no-argument constructor, so it must be built on a thread with a Looper.
 */
public class BindingHandler extends Handler {
	final OGSDKBindingCenter center;

	public BindingHandler(OGSDKBindingCenter center) {
		this.center = center;
	}

    @Override
    public void handleMessage(Message msg) {
		OGSdkPub.logInfo("OGSDKBindingCenter[mHandler]msg = " + msg.what);
		center.handleMessage(msg);
    }
}
