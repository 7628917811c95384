/*
 * Runs the third's payServer.startActivityAndPay with its activity and the given pay URL, on
 * whatever thread executes this task.
 */
package dravovan;

import com.og.unite.charge.third.SKYEPSThird;

public class SkyEpsPayTask implements Runnable {
	final SKYEPSThird skyEpsThird;
	private final String payUrl;
	
	public SkyEpsPayTask(SKYEPSThird skyEpsThird,String payUrl){
		this.skyEpsThird=skyEpsThird;
		this.payUrl=payUrl;
	}
	
	public void run() {
		skyEpsThird.payServer.startActivityAndPay(skyEpsThird.activity, payUrl);
	}

}
