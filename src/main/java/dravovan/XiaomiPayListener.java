/*
 * Maps a Xiaomi payment result to message 1004 for the charge control. It uses the order id
 * captured at construction and the activity reached through the pay task's XiaomiThird. Success
 * gives resultcode 0; cancel, -18003 and every unlisted code give 3; -18006 sends nothing.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;

class XiaomiPayListener implements OnPayProcessListener{
	
	private final String orderId;


	final XiaomiPayTask xiaomiCharge;

	XiaomiPayListener(XiaomiPayTask xiaomi, String orderId){
		xiaomiCharge = xiaomi;
		this.orderId = orderId;
	}
	@Override
	public void finishPayProcess(int code) {
		OGSdkPub.logInfo("xiaomiThird·············");
		switch(code){
		case 0:{//支付成功
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode",0);
			msg.getData().putString("orderid", orderId);
			OGSdkChargeControl.getInstance(xiaomiCharge.xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomi支付成功");
			break;
		}
		// Cancel reports 3 here, not the 24 that the WeChat and dialog cancel paths send.
		case -18004:{//支付取消
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode",3);
			msg.getData().putString("orderid", orderId);
			OGSdkChargeControl.getInstance(xiaomiCharge.xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomi充值取消");
			break;
		}
		case -18003:{//支付失败
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode",3);
			msg.getData().putString("orderid", orderId);
			OGSdkChargeControl.getInstance(xiaomiCharge.xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomi充值失败1");
			// Besides the message, this case writes an error line to standard error.
			System.err.println("ThranSDK_Pay_小米支付,小米开发者平台商品代码错误！！");
			break;
		}
		// -18006 ends without a message or a log line.
		case -18006:{
			break;
		}
		default:{
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode",3);
			msg.getData().putString("orderid", orderId);
			OGSdkChargeControl.getInstance(xiaomiCharge.xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomi充值失败2");
		}
		
		}
	} 
}
