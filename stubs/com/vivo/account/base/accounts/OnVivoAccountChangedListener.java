// Stand-in for the vivo account SDK's OnVivoAccountChangedListener (not served in a registry): only the members this SDK calls.
package com.vivo.account.base.accounts;

public interface OnVivoAccountChangedListener {
	void onAccountLogin(String name, String openid, String authtoken);

	void onAccountRemove(boolean success);
}
