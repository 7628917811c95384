package dravovan;

import android.os.Handler;
import android.os.Message;

class BaseMessageHandler extends Handler
{
	final BaseMessenger owner;

	BaseMessageHandler(BaseMessenger paramBaseMessenger)
	{
		this.owner = paramBaseMessenger;
	}

	public void handleMessage(Message paramMessage)
	{
		this.owner.handleMessage(paramMessage);
	}
}
