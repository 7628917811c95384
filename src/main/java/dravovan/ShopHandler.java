/*
 * Built without a Looper, it serves the constructing thread's looper and forwards each message to
 * the shop center.
 */
package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.shop.OGSDKShopCenter;

public class ShopHandler extends Handler {
	final OGSDKShopCenter center;

	public ShopHandler(OGSDKShopCenter center) {
		this.center = center;
	}

	@Override
	public void handleMessage(Message msg) {
		center.handleMessage(msg);
	}
}
