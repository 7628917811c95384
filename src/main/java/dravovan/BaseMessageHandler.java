/*
 * Forwards every message delivered to this Handler to the owning BaseMessenger's handleMessage, on
 * the Handler's looper thread.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

class BaseMessageHandler extends Handler
{
	final BaseMessenger owner;

	BaseMessageHandler(BaseMessenger messenger)
	{
		this.owner = messenger;
	}

	public void handleMessage(Message msg)
	{
		this.owner.handleMessage(msg);
	}
}
