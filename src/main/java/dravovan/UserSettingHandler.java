/*
 * Forwards each message it receives to the user setting center's handleMessage. It runs on the
 * looper of the thread that constructed it.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.userSetting.OGSdkUserSettingCenter;

public class UserSettingHandler extends Handler
{
	final OGSdkUserSettingCenter userSettingCenter;
	public UserSettingHandler(OGSdkUserSettingCenter userSettingCenter)
	{
		super();
		this.userSettingCenter = userSettingCenter;
	}

	@Override
	public void handleMessage(Message msg)
	{
		userSettingCenter.handleMessage(msg);
	}
}
