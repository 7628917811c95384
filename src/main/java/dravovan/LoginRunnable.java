/*
 * Runnable that starts an OGSdkUCenter login of the stored type on the interface's activity,
 * passing a LoginCallback built from this runnable and the script callback id.
 */
package dravovan;

import com.og.unite.javascirptInterFace.JavaScriptInterFace;
import com.og.unite.login.OGSdkUCenter;

public class LoginRunnable implements Runnable
{
	final JavaScriptInterFace face;
	private final String type;
	private final String callbackId;

	public LoginRunnable(JavaScriptInterFace face, String type, String callbackId)
	{
		this.face = face;
		this.type = type;
		this.callbackId = callbackId;
	}

	@Override
	public void run()
	{
		OGSdkUCenter.getInstance().login(this.face.mActivity, this.type,
				new LoginCallback(this, this.callbackId));
	}
}
