/*
 * Runs each vendor-SDK channel in CHANNELS through pay twice, first with every vendor's static
 * paid flag false and then with all of them true. It checks the answer code and whether the SDK
 * order id is reported. Other tests point the order URL at a route that returns a crafted order,
 * or send vendor messages straight to a SkyEpsHandler.
 */
package com.og.unite.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.egame.terminal.paysdk.EgamePay;

import com.linktech.unicomminismspay.UnicomPayment;
import com.og.unite.SdkTestCase;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.third.SKYEPSThird;
import com.sina.mgp.sdk.api.PayApiV2;
import com.skymobi.pay.sdk.SkyPayServer;
import com.umpay.huafubao.HFQWPay;
import com.unicom.dcLoader.Utils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import dravovan.PayChannelConfig;
import dravovan.SdkConfig;
import dravovan.SkyEpsHandler;
import dravovan.ThirdInstanceFactory;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Test;

/** Pay through each vendor-SDK channel, from OGSdkPayCenter.pay to onPayResult. */
public class SdkChannelPayTest extends SdkTestCase {
	/** Channel index (PayChannelConfig.CHANNEL_NAMES), the code of its vendor's unpaid answer, 1 if paid reports the order. */
	private static final int[][] CHANNELS = {{16, 24, 1}, {20, 24, 1}, {6, 3, 1}, {11, 3, 1}, {10, 3, 1}, {18, 3, 1}, {21, 3, 0},
			{22, 3, 1}, {24, 3, 1}};

	@After
	public void unpaid() {
		// The flags are static, so they are reset after each test.
		setPaid(false);
	}

	/**
	 * Setting all eight flags together lets the loops switch every listed channel between unpaid
	 * and paid in one step.
	 */
	private static void setPaid(boolean paid) {
		EgamePay.paid = HFQWPay.paid = UnicomPayment.paid = Utils.paid = paid;
		MiCommplatform.paid = PayApiV2.paid = SkyPayServer.paid = Purchase.paid = paid;
	}

	@Test
	public void eachChannelPaysThroughItsVendor() throws Exception {
		assertTrue(initSdk());
		for (int[] c : CHANNELS) {
			// The channel name is the assertion message, so a failure names the channel; for
			// example, {6, 3, 1} expects 3 from index 6 while unpaid.
			assertEquals(PayChannelConfig.CHANNEL_NAMES[c[0]], c[1], pay(1 << c[0], "gem10", "game-gem10"));
		}
		setPaid(true);
		for (int[] c : CHANNELS) {
			assertEquals(PayChannelConfig.CHANNEL_NAMES[c[0]], 0, pay(1 << c[0], "gem60", "game-gem60"));
			// When the third entry is 1, the reported order id must equal the backend counter
			// after this order; for {21, 3, 0} it must be empty.
			String order = c[2] == 1 ? String.valueOf(backend.counter.get()) : "";
			assertEquals(order, thranOrder());
		}
	}

	@Test
	public void emptyVendorOrderIsRefusedWithoutPaying() throws Exception {
		assertTrue(initSdk());
		setPaid(true);
		backend.route("/pay/order-sky-empty", (form, exchange) ->
				"{\"result\":0,\"payType\":\"SKYEPS\",\"clientExData\":\"{}\",\"statement\":\"s1\",\"thirdStatement\":\"\"}");
		// The crafted SKYEPS order has an empty thirdStatement, and pay must answer 3 even though
		// the vendor would pay.
		SdkConfig.orderUrl = backend.url("/pay/order-sky-empty");
		assertEquals(3, pay(1 << 22, "gem10", "game-gem10"));
	}

	@Test
	public void skyPayAnswersAreReadOnceAndWhole() throws Exception {
		assertTrue(initSdk());
		assertEquals(3, pay(1 << 22, "gem10", "game-gem10"));
		// A handler built on the factory's "skyeps" instance lets the test feed vendor messages
		// directly.
		SkyEpsHandler sky = new SkyEpsHandler((SKYEPSThird) ThirdInstanceFactory.getThirdInstance(activity, "skyeps"));
		// json is cleared so the next result() reads an answer produced by this message.
		json = null;
		// Both messages carry pay_status 102: the one with error_code=1 gives 3, and the one
		// ending in an empty pay_msg gives 0.
		sky.obtainMessage(1000, "msg_code=100&pay_status=102&pay_price=600&error_code=1").sendToTarget();
		assertEquals(3, result());
		json = null;
		sky.obtainMessage(1000, "msg_code=100&pay_status=102&pay_price=600&pay_msg=").sendToTarget();
		assertEquals(0, result());
	}

	@Test
	public void unicomPayCodeWithoutPayPointIsRefused() throws Exception {
		assertTrue(initSdk());
		Utils.paid = true;
		// Both payCode forms are refused with 3 even though Utils.paid is true.
		for (String payCode : new String[] {"lt10001", "lt10001,01"}) {
			backend.route("/pay/order-unipay", (form, exchange) -> "{\"result\":0,\"payType\":\"UNIPAY\",\"clientExData\":\"{}\","
					+ "\"statement\":\"s1\",\"cost\":6,\"sendCode\":\"10655\",\"payCode\":\"" + payCode + "\","
					+ "\"thirdStatement\":\"{\\\"notifyURL\\\":\\\"n\\\",\\\"productDesc\\\":\\\"gem10\\\"}\"}");
			SdkConfig.orderUrl = backend.url("/pay/order-unipay");
			// The route is registered again each round, so its reply carries that round's payCode,
			// which also serves as the failure message.
			assertEquals(payCode, 3, pay(1 << 10, "gem10", "game-gem10"));
		}
	}
}
