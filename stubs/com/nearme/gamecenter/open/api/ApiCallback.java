// Stand-in for the OPPO game center SDK's ApiCallback (not served in a registry): only the members this SDK calls.
package com.nearme.gamecenter.open.api;

public interface ApiCallback {
	void onSuccess(String content, int code);

	void onFailure(String content, int code);
}
