package dravovan;

import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.og.unite.third.OGSdkOppo;

public class OppoGameSettings extends GameCenterSettings {
	final OGSdkOppo oppoSdk;
	public OppoGameSettings(OGSdkOppo oppoSdk,String str1, String str2) {
		super(str1, str2);
		this.oppoSdk=oppoSdk;
	}

	@Override
	public void onForceReLogin() {

	}

	@Override
	public void onForceUpgradeCancel() {

	}

}
