/*
 * Checks the shop center's list and its lookup maps, the kept list and its refresh, and the
 * payment-record center with its backup route. shopList calls getShopList and waits until one more
 * OGSDKShopData lands in lists, then returns that entry, so answers are read in order. The shop
 * tests clear the static mShopData first, so no list kept from an earlier test is returned.
 */
package com.og.unite.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.CoreRoutes;

import com.og.unite.SdkTestCase;
import com.og.unite.PayDetailList.OGSdkPayDetailListCenter;
import com.og.unite.shop.OGSDKShopCenter;
import com.og.unite.shop.bean.OGSDKShopData;

import dravovan.SdkConfig;
import dravovan.ShopRefreshRunnable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/** Shop list and its maps, payment records. */
public class ShopAndRecordsTest extends SdkTestCase {
	/**
	 * Copy-on-write, because callbacks may add entries from another thread while the test thread
	 * polls the size.
	 */
	private final List<OGSDKShopData> lists = new CopyOnWriteArrayList<>();

	private OGSDKShopData shopList(String userId, String extendStr) throws Exception {
		// n is read before the call, so the new entry is at index n even if the callback fires
		// before waitFor starts.
		int n = lists.size();
		OGSDKShopCenter.getInstance().getShopList(activity, userId, extendStr, lists::add);
		assertTrue(waitFor(() -> lists.size() > n));
		return lists.get(n);
	}

	@Test
	public void shopListAndItsMaps() throws Exception {
		startSdk();
		OGSDKShopCenter.mShopData = null;
		// sdkPackageKeys lists the channels offered, and the reply has a WEIXIN map only while
		// WEIXIN is in it.
		SdkConfig.sdkPackageKeys = "ALIPAY|WEIXIN|";
		// An empty user id is refused with status 3.
		OGSDKShopData refused = shopList("", "gold");
		assertEquals(3, refused.getStatus());
		OGSDKShopData data = shopList("user1", "gold|gem");
		assertEquals(1, data.getStatus());
		assertEquals("gold_user1", data.getMapByProduct("gold").get("ProductId"));
		assertEquals("WEIXIN", data.getMapByPayType("WEIXIN").get("PayType"));
		assertNull(data.getMapByProduct("silver"));
		// A good list is kept: the next call gets it at once, and the reply then updates it.
		OGSDKShopData cached = shopList("user2", "silver");
		// The kept list is handed back at once, and the reply later fills in the silver entry in
		// that same object, so the test polls the object it already holds.
		assertTrue(waitFor(() -> cached.getMapByProduct("silver") != null));
		assertEquals("silver_user2", cached.getMapByProduct("silver").get("ProductId"));
		// The periodic refresh then reports a changed list.
		OGSDKShopCenter center = OGSDKShopCenter.getInstance();
		// With WEIXIN dropped from sdkPackageKeys, one refresh pass run by hand must produce a
		// fourth list without a WEIXIN map.
		SdkConfig.sdkPackageKeys = "ALIPAY|";
		center.setOpenRefresh(true);
		new ShopRefreshRunnable(center).run();
		assertTrue(waitFor(() -> lists.size() == 4));
		// Refresh is switched off and stopped before the check, so it does not keep running past
		// the test.
		center.setOpenRefresh(false);
		center.stopFresh();
		assertNull(lists.get(3).getMapByPayType("WEIXIN"));
	}

	@Test
	public void shopReplyThatIsNoListIsNotKeptAsOne() throws Exception {
		startSdk();
		OGSDKShopCenter.mShopData = null;
		// A reply that is not a list gives STATUS_FAILURE.
		backend.route("/shop/GetShopListDown", (form, exchange) -> "<html>down for maintenance</html>");
		SdkConfig.shopListUrl = backend.url("/shop/GetShopListDown");
		OGSDKShopData data = shopList("user1", "gold");
		assertEquals(OGSDKShopData.STATUS_FAILURE, data.getStatus());
		// A second call fails too, which shows the bad reply was never kept.
		assertEquals(OGSDKShopData.STATUS_FAILURE, shopList("user1", "gold").getStatus()); // not given out as a kept list
	}

	@Test
	public void shopListTimeOut() throws Exception {
		startSdk();
		OGSDKShopCenter.mShopData = null;
		CoreRoutes.unanswered.add("/shop/GetShopList");
		OGSDKShopData data = shopList("user1", "gold");
		// An unanswered shop route gives status 1004 with the time-out info text.
		assertEquals(1004, data.getStatus());
		assertEquals("连接超时", data.getInfo());
	}

	@Test
	public void payDetailList() throws Exception {
		startSdk();
		OGSdkPayDetailListCenter center = OGSdkPayDetailListCenter.getInstance();
		// Role names are varargs, and the second one comes back as the list's second entry.
		center.getPayDetailList(1, "app1", results::add, "role1", "role2");
		assertEquals("role2", json(0).getJSONArray("list").getJSONObject(1).getString("roleName"));
		center.getPayDetailList(2, "app2", results::add, "role3");
		assertEquals(2, json(1).getJSONArray("list").getJSONObject(0).getInt("moneyType"));
		// With no role names given, the answer is result 1.
		center.getPayDetailList(1, "app1", results::add);
		assertEquals(1, json(2).getInt("result"));
	}

	@Test
	public void payDetailListTimeOutGoesToTheBackupThenGivesUp() throws Exception {
		startSdk();
		// With /pay/records unanswered, the backup route answers and echoes the appId.
		CoreRoutes.unanswered.add("/pay/records");
		OGSdkPayDetailListCenter.getInstance().getPayDetailList(1, "app1", results::add, "role1");
		assertEquals("app1", json(0).getString("appId"));
		CoreRoutes.unanswered.add("/pay/recordsBack");
		OGSdkPayDetailListCenter.getInstance().getPayDetailList(1, "app1", results::add, "role1");
		// With the backup unanswered as well, the result is the string 5006.
		assertEquals("5006", json(1).getString("result"));
	}
}
