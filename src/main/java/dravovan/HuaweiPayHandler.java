/*
 * Takes the Huawei payment result map and picks a result code from its return code and an RSA
 * signature check. It then posts message code 1004, carrying that code and the map's requestId, to
 * the charge module's handler. A return code of "0" with errMsg "success" is the only path to
 * signature verification. Every other outcome, including the timeout code "30002", ends with
 * result code 3 and differs only in the logged text.
 */
package dravovan;

import android.os.Message;

import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.og.unite.third.OGSdkHuaWei;

import java.util.Map;

public class HuaweiPayHandler implements IPayHandler{
	
	final OGSdkHuaWei huaweiSdk;
	
	public HuaweiPayHandler(OGSdkHuaWei huaweiSdk){
		this.huaweiSdk=huaweiSdk;
	}
	
	@Override
	public void onFinish(Map payResp) {
		OGSdkPub.logInfo(" huawei ==支付结束：payResp= " + payResp);
		String result = "支付未成功！";
		String sign = "";
		int resultCode = 3;
		OGSdkPub.logInfo(" huawei ==支付结束，返回码： returnCode="
				+ (String) payResp.get("returnCode"));
		if ("0".equals(payResp.get("returnCode"))) {
			String errMsg = (String) payResp.get("errMsg");
			if ("success".equals(errMsg)) {
				// When isCheckReturnCode is "yes", returnCode stays in the map and becomes part of
				// the signed data. Otherwise both keys are dropped before the sign data is built.
				if (payResp.containsKey("isCheckReturnCode")
						&& "yes".equals(payResp.get("isCheckReturnCode"))) {
					//清除无用信息
					payResp.remove("isCheckReturnCode");
				} else {
					//清除无用信息
					payResp.remove("isCheckReturnCode");
					payResp.remove("returnCode");
				}
				// 除下sign
				sign = (String) payResp.remove("sign");
				// 将Map型转为请求参数型
				String signData = HuaweiPayUtil.getSignData(payResp);
				// 调用Rsa
				boolean doCheck = Rsa.doCheck(signData, sign,
						"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAKwNhMuMo+d8u7t/zBdbVDxI6dfYhGwl0RRgy8eCQzJCp8iCO44Dx5TvAQxP1NPOJaiJ/ojyPrCNIhJKzm7DPPUCAwEAAQ==");
				// Only a passing check sets resultCode to 0. A failed check keeps 3, even though
				// the payment itself reported success.
				if (doCheck) {
					result = "支付成功！";
					resultCode = 0;
				} else {
					result = "支付成功，但验签失败！";
				}
				OGSdkPub.logInfo(" huawei ==支付结束：pay= " + sign + " sign "
						+ signData + "Rsa.doChec = " + doCheck);
			} else {
				OGSdkPub.logInfo(" huawei ==支付失败 errMsg= " + errMsg);
			}
		} else if ("30002".equals(payResp.get("returnCode"))) { // 超时30002
			result = "支付结果查询超时！";
		}

		OGSdkPub.logInfo(" huawei == 支付结果 result = " + result);
		// 支付结果通知充值模块
		Message message = new Message();
		message.what = 1004;
		message.getData().putInt("resultcode", resultCode);
		// The removals above never touch requestId, so it is still in the map here.
		message.getData().putString("orderid", (String) payResp.get("requestId"));
		OGSdkChargeControl.getInstance(OGSdkHuaWei.getActivity(huaweiSdk)).handler.sendMessage(message);
	}

}
