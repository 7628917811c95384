/*
 * Game center settings built from an app key and secret that also hold the Oppo SDK. The forced
 * relogin and forced upgrade cancel callbacks are empty, so both do nothing.
 */
package dravovan;

import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.og.unite.third.OGSdkOppo;

public class OppoGameSettings extends GameCenterSettings {
	final OGSdkOppo oppoSdk;
	public OppoGameSettings(OGSdkOppo oppoSdk,String appKey, String appSecret) {
		super(appKey, appSecret);
		this.oppoSdk=oppoSdk;
	}

	@Override
	public void onForceReLogin() {

	}

	@Override
	public void onForceUpgradeCancel() {

	}

}
