/*
 * Login callback that prints the login result string and logs a marker for errCode 1, 2 and 22.
 * Any other code is only printed, and nothing is sent to the charge control.
 */
package dravovan;

import cn.cmgame.billing.api.GameInterface;

import com.og.unite.third.YdbaseThird;
import com.og.unite.common.OGSdkPub;

public class YdbaseLoginCallback implements GameInterface.ILoginCallback{
	final YdbaseThird ydbaseThird;
	public YdbaseLoginCallback(YdbaseThird third){
		ydbaseThird = third;
	}
	@Override
	public void onResult(int errCode, String loginResult, Object obj) {
		System.out.println("Login.Result="+loginResult);
		// The checks are separate ifs, but because they test distinct values, at most one marker
		// is logged per call.
		if(errCode == 1){
			
			OGSdkPub.logInfo("yinshi success*******************************************************************************");
			
		}
		if(errCode == 2){
			OGSdkPub.logInfo("xianshi success*******************************************************************************");
		}
		if(errCode == 22){
			OGSdkPub.logInfo("xianshi fail*******************************************************************************");
		}
	}
}
