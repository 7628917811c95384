package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.userSetting.OGSdkUserSettingCenter;

public class UserSettingHandler extends Handler
{
	final OGSdkUserSettingCenter userSettingCenter;
	public UserSettingHandler(OGSdkUserSettingCenter userSettingCenter1)
	{
		super();
		this.userSettingCenter = userSettingCenter1;
	}

	@Override
	public void handleMessage(Message msg)
	{
		userSettingCenter.handleMessage(msg);
	}
}
