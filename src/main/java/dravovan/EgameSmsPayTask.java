/*
 * Runs an EgamePay payment for an EGAMESMSThird on the calling thread and routes its callbacks to
 * an EgameSmsPayListener built from this task. The thread is prepared with its own Looper before
 * pay and then blocks in Looper.loop.
 */
package dravovan;

import android.app.Activity;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.og.unite.charge.third.EGAMESMSThird;
import com.og.unite.common.OGSdkPub;

import java.util.HashMap;

public class EgameSmsPayTask implements Runnable {
	final EGAMESMSThird egameSmsThird;
	private final Activity activity;
	private final HashMap payParams;
	
	public EgameSmsPayTask(EGAMESMSThird egameSmsThird,Activity activity,HashMap payParams){
		this.egameSmsThird=egameSmsThird;
		this.activity=activity;
		this.payParams=payParams;
	}

	public void run() {
	      Looper.prepare();
	      
	   	 OGSdkPub.logInfo("egamesmsPay.............");
	       EgamePay.pay(activity, payParams, new EgameSmsPayListener(this));
	       Looper.loop();
	      
	}

}
