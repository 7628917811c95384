// Stand-in for the OPPO game center SDK's FixedPayInfo (not served in a registry): only the members this SDK calls.
package com.nearme.gamecenter.open.api;

public class FixedPayInfo {
	public final String order, attach;
	public final int amount;
	public String productDesc, productName, callbackUrl;
	public int goodsCount;

	public FixedPayInfo(String order, String attach, int amount) {
		this.order = order;
		this.attach = attach;
		this.amount = amount;
	}

	public void setProductDesc(String s) {
		productDesc = s;
	}

	public void setProductName(String s) {
		productName = s;
	}

	public void setCallbackUrl(String s) {
		callbackUrl = s;
	}

	public void setGoodsCount(int n) {
		goodsCount = n;
	}
}
