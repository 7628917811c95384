/*
 * Handler bound to a given looper that passes each message to the owning ThirdPartySdk's protected
 * handleMessage.
 */
package dravovan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ThirdPartySdkHandler extends Handler {

	final ThirdPartySdk owner;

	ThirdPartySdkHandler(ThirdPartySdk owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.handleMessage(msg);
	}

}
