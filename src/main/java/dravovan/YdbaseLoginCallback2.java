package dravovan;

import cn.cmgame.billing.api.GameInterface;

import com.og.unite.common.OGSdkPub;
import com.og.unite.third.YdbaseThird;

public class YdbaseLoginCallback2 implements GameInterface.ILoginCallback {

	final YdbaseThird third;

	public YdbaseLoginCallback2(YdbaseThird third) {
		this.third = third;
	}

	@Override
	public void onResult(int arg0, String arg1, Object arg2) {
		OGSdkPub.logInfo("resultCode ======================" + arg0);
		if (2 == arg0) {
			OGSdkPub.logInfo("init   登陆成功 ======================" + arg1);
			YdbaseThird.sdkName = arg1;
		} else if (22 == arg0) {
			YdbaseThird.getLoginCallback().onError(30);
			OGSdkPub.logInfo("登陆失败 ======================");
		} else {
			YdbaseThird.getLoginCallback().onError(21);
			OGSdkPub.logInfo("登陆取消 ======================");
			YdbaseThird.sdkName = arg1;
		}
	}
}
