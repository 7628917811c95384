/*
 * When refresh is switched on, posts message 4002 with the center's user id and extra string to
 * the center's handler. Otherwise it does nothing.
 */
package dravovan;

import android.os.Message;

import com.og.unite.shop.OGSDKShopCenter;

/**
 * 商城定时刷新：开启刷新时再请求一次列表(SDK_GETSHOP_TRUCK)。
 */
public class ShopRefreshRunnable implements Runnable {
	final OGSDKShopCenter center;

	public ShopRefreshRunnable(OGSDKShopCenter center) {
		this.center = center;
	}

	@Override
	public void run() {
		if (center.isOpenRefresh()) {
			Message msg = new Message();
			msg.what = 4002;
			msg.getData().putString("userId", center.userid);
			msg.getData().putString("extendStr", center.extendstr);
			center.mHandler.sendMessage(msg);
		}
	}
}
