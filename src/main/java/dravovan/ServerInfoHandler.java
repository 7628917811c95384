/*
 * Unlike the shop and pay-list handlers, it runs on the Looper passed in and gives each message to
 * the server-info center.
 */
package dravovan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.og.unite.serverInfo.OGSdkServerInfoCenter;

public class ServerInfoHandler extends Handler {
	final OGSdkServerInfoCenter center;

	public ServerInfoHandler(OGSdkServerInfoCenter center, Looper looper) {
		super(looper);
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		center.handleMessage(msg);
	}
}
