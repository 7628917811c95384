// Stand-in for the UMPay Huafubao SDK's HFQWPayListener (not served in a registry): only the members this SDK calls.
package com.umpay.huafubao;

public interface HFQWPayListener {
	void onResult(boolean isSuccess);
}
