/*
 * Handler that forwards every message it receives to OGSdkIdentifyCenter.handleMessage on the
 * Handler's own looper thread.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.identify.OGSdkIdentifyCenter;

public class IdentifyHandler extends Handler
{
	final OGSdkIdentifyCenter center;

	public IdentifyHandler(OGSdkIdentifyCenter center)
	{
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg)
	{
		this.center.handleMessage(msg);
	}
}
