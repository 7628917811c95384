package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.serverInfo.OGSdkServerInfoCenter;
import com.og.unite.third.OGSdkLianZhong;

public class OgRegRunnable implements Runnable {
	final OGSdkLianZhong dravoVan;
	public OgRegRunnable(OGSdkLianZhong dravoVan){
		this.dravoVan=dravoVan;
	}

	@Override
	public void run() {
		OGSdkServerInfoCenter.getInstanceSdk().readUrl("reg_url");
		OGSdkPub.showUiMessage(dravoVan.regUrl, SdkConfig.REG_URL);
		dravoVan.reg(SdkConfig.REG_URL);
	}
}
