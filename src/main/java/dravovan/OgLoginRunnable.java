package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;
import com.og.unite.third.OGSdkLianZhong;

public class OgLoginRunnable implements Runnable {
	
	final OGSdkLianZhong dravoVan;
	
	public OgLoginRunnable(OGSdkLianZhong dravoVan){
		this.dravoVan=dravoVan;
	}

	@Override
	public void run() {
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("login_url");
		OGSdkPub.showUiMessage(OGSdkLianZhong.getLoginUrl(dravoVan), SdkConfig.LOGIN_URL);
		OGSdkLianZhong.startLogin(dravoVan, SdkConfig.LOGIN_URL);
	}

}
