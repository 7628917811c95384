package dravovan;

import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkUCenter;

public class LoginRunnable implements Runnable
{
	final JavaScriptInterFace face;
	private final String account;
	private final String password;

	public LoginRunnable(JavaScriptInterFace face, String account, String password)
	{
		this.face = face;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run()
	{
		OGSdkUCenter.getInstance().login(this.face.mActivity, this.account,
				new LoginCallback(this, this.password));
	}
}
