/*
 * Background half of a secure pay call. It waits on payer.lock until the service interface
 * mAlixPay is set, registers the callback, runs Pay with the request data, then clears mbPaying,
 * unregisters, unbinds and posts the returned string to the handler under msgWhat. On any
 * exception the handler gets the exception text instead, after a best-effort unbind and
 * unregister.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.lorlarel.alipay.BaseHelper;
import com.lorlarel.alipay.MobileSecurePayer;

/**
 * 等待支付服务连接后发起支付，并把结果发回给 handler
 */
public class MobileSecurePayTask implements Runnable {
	
	final MobileSecurePayer payer;
	private final String payData;
	private final int msgWhat;
	private final Handler handler;
	
	public MobileSecurePayTask(MobileSecurePayer payer,String payData,int msgWhat,Handler handler){
		this.payer=payer;
		this.payData=payData;
		this.msgWhat=msgWhat;
		this.handler=handler;
	}

	public void run() {
		try {
			synchronized (payer.lock) {
				// Waits only while the interface is still missing; the thread resumes once lock is
				// notified.
				if (payer. mAlixPay == null ) {
					payer. lock.wait();
				}
			}
			payer. mAlixPay .registerCallback(payer. mCallback);
			     
			String strRet = payer. mAlixPay.Pay(payData);
			BaseHelper.log(MobileSecurePayer. TAG , "After Pay: " + strRet );

			payer. mbPaying = false ;

			payer. mAlixPay .unregisterCallback(payer. mCallback);

			payer. mActivity .getApplicationContext().unbindService(payer. mAlixPayConnection);
			     
			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = strRet;
			handler.sendMessage(msg);
			    
		}catch (Exception e) {
			e.printStackTrace();
			// Releases what the try may have left: the service binding and the callback.
			try {
				payer. mActivity .getApplicationContext().unbindService(payer. mAlixPayConnection);
				payer. mAlixPay .unregisterCallback(payer. mCallback);
			} catch (Exception released) {
			}
			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
		  
	}
}
