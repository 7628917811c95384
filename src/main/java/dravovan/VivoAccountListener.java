/*
 * On Vivo account login, it fills the shared OGSdkUser: the auth token as third-party name, the
 * account name as app id, check set to true and the SDK's login type. It then binds and
 * unregisters the SDK's account listener. Account removal is ignored.
 */
package dravovan;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;
import com.og.unite.third.OGSdkVivo;
import com.vivo.account.base.accounts.OnVivoAccountChangedListener;

public class VivoAccountListener implements OnVivoAccountChangedListener {

	final OGSdkVivo vivo;
	
	public VivoAccountListener(OGSdkVivo vivo){
		this.vivo=vivo;
	}

	@Override
	public void onAccountLogin(final String name, final String openid, final String authtoken) {
		try {
			OGSdkPub.logWarn("dev", OGSdkVivo.class, "onAccountLogin-->name=" + name + "  openid = " + openid + "  hasAuthtoken = " + (authtoken != null));
			
			OGSdkUser.getInstance().init();
			OGSdkUser.getInstance().setThirdDigitalName(authtoken);
			OGSdkUser.getInstance().setCheck(true);
			OGSdkUser.getInstance().setThirdAppId(name);
			OGSdkUser.getInstance().setLoginType(vivo.mLoginType);
			vivo.bindLorlarel();
			
			OGSdkPub.logWarn("dev", OGSdkVivo.class, "onAccountLogin end");
			
		// Unregistering comes last, so an exception in binding skips it and the listener stays
		// registered.
		vivo.mVivoAccountManager.unRegistListener(vivo.accountChangedListener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAccountRemove(boolean success) {

	}

}
