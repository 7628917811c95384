/*
 * Callback for opening the Oppo login screen. On success it logs the result and status, then
 * starts the user info fetch for the Oppo SDK. On failure it only logs.
 */
package dravovan;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.og.unite.common.OGSdkPub;
import com.og.unite.third.OGSdkOppo;

public class OppoLoginCallback implements  ApiCallback {
	final OGSdkOppo oppoSdk;
	public OppoLoginCallback(OGSdkOppo oppoSdk){
		this.oppoSdk=oppoSdk;
	}

	@Override
	public void onSuccess(String result, int status) {
		OGSdkPub.logInfo("oppo登录界面成功调起...成功内容："+ result  + "--成功码：" + status);
		OGSdkOppo.startUserInfoFetch(oppoSdk);
	}

	@Override
	public void onFailure(String result, int status) {
		OGSdkPub.logInfo("oppo登录界面调起失败！错误内容：" + result + "--错误码：" + status);
	}

	

}
