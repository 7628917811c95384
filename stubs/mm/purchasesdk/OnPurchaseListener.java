// Stand-in for the China Mobile MM purchase SDK's OnPurchaseListener (not served in a registry): only the members this SDK calls.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
	void onBillingFinish(int code, HashMap details);

	void onInitFinish(int code);

	void onQueryFinish(int code, HashMap details);

	void onUnsubscribeFinish(int code);
}
