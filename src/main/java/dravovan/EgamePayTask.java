/*
 * Starts an EgamePay payment on the running thread and routes its result to an
 * EgamePayResultListener built from this task. Looper.prepare runs first so the SDK has a message
 * loop on this thread, and Looper.loop then keeps the thread serving messages until its looper is
 * quit.
 */
package dravovan;

import android.app.Activity;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.og.unite.charge.third.EGAMEThird;

import java.util.HashMap;

public class EgamePayTask implements Runnable {
	final EGAMEThird egameThird;
	private final Activity activity;
	private final HashMap payParams;
	
	public EgamePayTask(EGAMEThird egameSmsThird,Activity activity,HashMap payParams){
		this.egameThird=egameSmsThird;
		this.activity=activity;
		this.payParams=payParams;
	}

	public void run() {
	      Looper.prepare();
	      EgamePay.pay(activity,payParams, new EgamePayResultListener(this));
	      Looper.loop();
	      
	}

}
