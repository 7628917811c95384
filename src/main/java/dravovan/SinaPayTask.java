/*
 * Starts a Sina PayApiV2 payment on the running thread, passing the order id, the amount twice and
 * the third's statement, with a SinaPayListener built from this task.
 */
package dravovan;

import android.os.Looper;

import com.og.unite.charge.third.SINASDKThird;
import com.sina.mgp.sdk.api.PayApiV2;

public class SinaPayTask implements Runnable {
	
	final SINASDKThird sinaThird;
	private final String orderId;
	private final String amount;
	Looper looper;
	
	public SinaPayTask(SINASDKThird sinaThird,String orderId,String amount){
		this.sinaThird =sinaThird;
		this.orderId=orderId;
		this.amount=amount;
	}
	
	public void run() {
		// Gives this thread a Looper; loop blocks until SinaPayListener quits it.
		Looper.prepare();
		// Saved before pay so the listener can quit this very loop.
		looper = Looper.myLooper();
		PayApiV2 mPayApiV2 = new PayApiV2();
		mPayApiV2.pay(sinaThird.activity, orderId, amount, amount, sinaThird.statement, new SinaPayListener(this));
		 Looper.loop();
	}
	
}
