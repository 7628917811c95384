/*
 * Runs the blocking Alipay pay call off the UI thread, then posts the raw result string to
 * AliPayThird2's handler.
 */
package dravovan;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.og.unite.charge.third.AliPayThird2;

/**
 * 在工作线程里调用 PayTask.pay（会阻塞），结果以 1006 发回 AliPayThird2
 */
public class AliPay2PayThread extends Thread {
	final AliPayThird2 third;
	private final String orderInfo;

	public AliPay2PayThread(AliPayThird2 third, String orderInfo) {
		this.third = third;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(third.activity).pay(orderInfo);
		Message msg = new Message();
		// The handler must match what 1006 to read msg.obj as the pay result.
		msg.what = 1006;
		msg.obj = result;
		third.mhandler.sendMessage(msg);
	}
}
