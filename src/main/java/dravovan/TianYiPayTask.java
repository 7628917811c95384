/*
 * Runs a TianYi PayHelper payment. The singleton for the third's context is initialised with the
 * app id and key and given a timeout of 20000. It is then asked to pay the pay id, reporting to
 * the third's mhandler with its statement.
 */
package dravovan;

import com.ffcs.inapppaylib.PayHelper;
import com.og.unite.charge.third.TianYiThird;

public class TianYiPayTask implements Runnable {
	final TianYiThird tianYiThird;
	private final String appId;
	private final String appKey ;
	private final String payId;
	
	public TianYiPayTask(TianYiThird tianYiThird,String appId,String appKey,String payId){
		this.tianYiThird=tianYiThird;
		this.appId=appId;
		this.appKey=appKey;
		this.payId=payId;
	}

	public void run() {
		PayHelper mPayHelper = PayHelper.getInstance(tianYiThird.mContext);
		mPayHelper.init(appId, appKey);
		mPayHelper.settimeout(20000);
		mPayHelper.pay(tianYiThird.mContext, payId, tianYiThird.mhandler,
				tianYiThird.statement);
	}

}
