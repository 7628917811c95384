// Stand-in for the Alipay secure-pay service's AIDL interface IAlixPay (not served in a registry): only
// the members this SDK calls. asInterface hands back the stand-in service itself, whatever binder the
// connection got. Pay answers resultStatus 6001 (user cancel) unless a test sets Stub.paid (9000).
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface IAlixPay {
	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	String Pay(String orderInfo) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	public static abstract class Stub extends Binder implements IAlixPay {

		public static boolean paid;

		public static IAlixPay asInterface(IBinder obj) {
			if (obj instanceof IAlixPay) {
				return (IAlixPay) obj;
			}
			return new IAlixPay() {
				public void registerCallback(IRemoteServiceCallback callback) {
				}

				public String Pay(String orderInfo) {
					if (paid) {
						return "resultStatus={9000};memo={};result={" + orderInfo + "}";
					}
					return "resultStatus={6001};memo={};result={}";
				}

				public void unregisterCallback(IRemoteServiceCallback callback) {
				}
			};
		}
	}
}
