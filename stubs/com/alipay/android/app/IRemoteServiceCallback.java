// Stand-in for the Alipay secure-pay service's AIDL callback IRemoteServiceCallback (not served in a
// registry): only the members this SDK calls.
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

public interface IRemoteServiceCallback {
	boolean isHideLoadingScreen() throws RemoteException;

	void payEnd(boolean isPayOk, String resultInfo) throws RemoteException;

	void startActivity(String packageName, String className, int iCallingPid, Bundle bundle) throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteServiceCallback {
	}
}
