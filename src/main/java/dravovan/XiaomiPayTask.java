/*
 * Starts a Xiaomi unified payment with the third's activity and the given MiBuyInfo. An
 * XiaomiPayListener built from this task and the order id receives the outcome.
 */
package dravovan;

import com.og.unite.charge.third.XiaomiThird;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class XiaomiPayTask implements Runnable {
	final XiaomiThird xiaomiThird;
	private final MiBuyInfo buyInfo;
	private final String orderId;
	
	public XiaomiPayTask(XiaomiThird xiaomiThird,MiBuyInfo buyInfo,String orderId){
		this.xiaomiThird=xiaomiThird;
		this.buyInfo=buyInfo;
		this.orderId=orderId;
	}
	
	public void run() {
		MiCommplatform.getInstance().miUniPay(xiaomiThird.mActivity, buyInfo,
				new XiaomiPayListener(this,orderId));
	}

}
