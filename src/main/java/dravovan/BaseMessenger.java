/*
 * Abstract message sink: mhandler hands each message back to handleMessage, which acts on no
 * message codes here. notify and setActivity do nothing by default.
 */
package dravovan;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public abstract class BaseMessenger
{
	/**
	 * Built with no Looper argument, so it binds to the looper of the thread that constructs the
	 * messenger.
	 */
	protected Handler mhandler = new BaseMessageHandler(this);

	protected void handleMessage(Message message)
	{
		switch (message.what)
		{
		}
	}

	public void notify(int subType, String msg)
	{
	}

	public void setActivity(Activity activity)
	{
	}
}
