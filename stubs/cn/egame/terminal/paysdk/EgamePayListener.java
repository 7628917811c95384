// Stand-in for the China Telecom eGame SDK's EgamePayListener (not served in a registry): only the members this SDK calls.
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map params);

	void payFailed(Map params, int errorCode);

	void payCancel(Map params);
}
