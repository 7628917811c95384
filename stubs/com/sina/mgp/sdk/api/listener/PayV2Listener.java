// Stand-in for the Sina game SDK's PayV2Listener (not served in a registry): only the members this SDK calls.
package com.sina.mgp.sdk.api.listener;

public interface PayV2Listener {
	void onPaySucess(String clientOrder);

	void onPayError(int errCode, String errMess);
}
