/*
 * Handles the result of a Xiaomi login started before a payment. Code 0 continues to xiaomiPay
 * with the third's statement and the pay type and extra data captured at construction. Code -102
 * and every unlisted code send a message with resultcode 3 and the statement as orderid. Code
 * -18006 only logs, and -12 does nothing.
 */
package dravovan;

import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.charge.third.XiaomiThird;
import com.og.unite.common.OGSdkPub;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XiaomiLoginListener implements OnLoginProcessListener{
	private  final int payType;
	private  final String extraData;
	final XiaomiThird xiaomiThird;
	public XiaomiLoginListener(XiaomiThird third, int type, String data){
		xiaomiThird = third;
		payType = type;
		extraData = data;
	}
	@Override
	public void finishLoginProcess(int code, MiAccountInfo arg1) {
		Message msg = new Message();
		switch(code){
		case 0:{
			xiaomiThird.xiaomiPay(xiaomiThird.statement, payType, extraData);
			break;
		}
		case -102:{
			msg.getData().putInt("resultcode",3);
			msg.getData().putString("orderid", xiaomiThird.statement);
			OGSdkChargeControl.getInstance(xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomiThird-MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL");
			// The exception is caught at once, so the throw only prints its message and a stack
			// trace.
			try {
				throw new Exception("ThranSDK_Pay_小米支付,登录失败！！");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case -18006:{
			OGSdkPub.logInfo("xiaomiThird-MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED");
			try {
				throw new Exception("ThranSDK_Pay_小米支付,正在登录，请勿重复操作！！");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// -12 sends no message and logs nothing.
		case -12:{
			break;
		}
		// Unlisted codes follow the -102 path, with the code appended to the printed text.
		default:{
			msg.getData().putInt("resultcode",3);
			msg.getData().putString("orderid", xiaomiThird.statement);
			OGSdkChargeControl.getInstance(xiaomiThird.mActivity).handler.sendMessage(msg);
			OGSdkPub.logInfo("xiaomiThird-default");
			try {
				throw new Exception("ThranSDK_Pay_小米支付,登录失败！！失败码："+code);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}

}
