/*
 * Callback that hands the fetched shop list to the caller.
 */
package com.og.unite.shop;

import com.og.unite.shop.bean.OGSDKShopData;

/**
 * 商城列表结果回调。
 */
public interface OGSdkIShopCenter {
	void onGetShopListResult(OGSDKShopData data);
}
