/*
 * Handles the Oppo user info reply. It parses the JSON and fills the shared OGSdkUser with the id
 * under BriefUser, the third-party name given at construction, the verify flag and the login type,
 * then binds. On failure it only logs.
 */
package dravovan;

import com.nearme.gamecenter.open.api.ApiCallback;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.third.OGSdkOppo;

import org.json.JSONObject;

public class OppoUserInfoCallback implements ApiCallback {
	final OGSdkOppo oppoSdk;
	private final String thirdDigitalName;

	public OppoUserInfoCallback(OGSdkOppo oppoSdk,String thirdDigitalName) {
		this.oppoSdk=oppoSdk;
		this.thirdDigitalName = thirdDigitalName;
	}

	@Override
	public void onSuccess(String resultMsg, int resultCode) {
		OGSdkPub.logInfo(resultMsg);
		// Exceptions are printed and swallowed. Non-JSON input fails before init, leaving the user
		// untouched. A reply without BriefUser.id fails after init, leaving the user reset and
		// unbound.
		try {
			JSONObject resultJson = new JSONObject(resultMsg);
			OGSdkUser.getInstance().init();
			OGSdkUser.getInstance().setUid(
					resultJson.getJSONObject("BriefUser").getString("id"));
			OGSdkUser.getInstance().setThirdDigitalName(thirdDigitalName);
			OGSdkUser.getInstance().setCheck(!OGSdkOppo.checkVerifyEnabled(oppoSdk));
			OGSdkUser.getInstance().setLoginType(oppoSdk.mLoginType);
			oppoSdk.bindLorlarel();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onFailure(String resultMsg, int resultCode) {
		OGSdkPub.logInfo("oppo获取用户信息失败...失败内容：" + resultMsg + "--失败码：" + resultCode);
	}

}
