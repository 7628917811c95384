package com.og.unite.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

import com.android.huawei.pay.plugin.MobileSecurePayHelper;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.og.unite.SdkTestCase;
import com.og.unite.charge.OGSdkIPayCenter;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.third.activity.DelegatePayActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import dravovan.PayChannelConfig;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** P7 pay through the vendor platforms: 360, Huawei, OPPO, China Mobile game base (ydbase), and vivo's activity. */
public class ThirdPayTest extends SdkTestCase {

	/** The game's pay callback: keeps what reached it. */
	static class Result implements OGSdkIPayCenter {
		volatile Integer code;
		volatile String json;

		public void onPayResult(int resultCode, String resultMsg) {
			json = resultMsg;
			code = resultCode;
		}

		String thranOrder() throws Exception {
			return new JSONObject(json).getString("thranorder");
		}
	}

	@Before
	public void unpaid() {
		Matrix.paid = GameCenterSDK.paid = GameInterface.paid = MobileSecurePayHelper.paid = false;
	}

	/** Pays for product "gold60" through the one channel named, as PayChannelConfig spells it. */
	private Result pay(String channel) throws Exception {
		Result r = new Result();
		int index = Arrays.asList(PayChannelConfig.CHANNEL_NAMES).indexOf(channel);
		OGSdkPayCenter.getInstance().pay(activity, 1 << index, "role1", "gold60", "game-order-1", "", r);
		assertTrue(channel, waitFor(() -> r.code != null));
		return r;
	}

	private String lastOrder() {
		return String.valueOf(backend.counter.get());
	}

	@Test
	public void sdkChannelsPayThroughTheirVendor() throws Exception {
		assertTrue(initSdk());
		assertEquals(Integer.valueOf(24), pay("360SDK").code);
		assertEquals(Integer.valueOf(3), pay("HUAWEI").code);
		assertEquals(Integer.valueOf(3), pay("OPPO").code);
		assertEquals(Integer.valueOf(24), pay("YDBASE_SDK").code);

		Matrix.paid = GameCenterSDK.paid = GameInterface.paid = true;
		for (String channel : new String[] {"360SDK", "OPPO", "YDBASE_SDK"}) {
			Result r = pay(channel);
			assertEquals(channel, Integer.valueOf(0), r.code);
			assertEquals(channel, lastOrder(), r.thranOrder());
		}
	}

	@Test
	public void huaweiAnswerWithoutValidSignatureIsNotPaid() throws Exception {
		assertTrue(initSdk());
		MobileSecurePayHelper.paid = true;
		Result r = pay("HUAWEI");
		assertEquals(Integer.valueOf(3), r.code);
		assertEquals(lastOrder(), r.thranOrder());
	}

	@Test
	public void vivoPaysThroughItsPaymentActivity() throws Exception {
		assertTrue(initSdk());
		for (String code : new String[] {"6001", "9000"}) {
			shadowOf(activity).clearNextStartedActivities();
			Result r = new Result();
			OGSdkPayCenter.getInstance().pay(activity, 1 << Arrays.asList(PayChannelConfig.CHANNEL_NAMES).indexOf("VIVO"),
					"role1", "gold60", "game-order-1", "", r);
			assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
			Intent delegate = shadowOf(activity).getNextStartedActivity();
			assertEquals(DelegatePayActivity.class.getName(), delegate.getComponent().getClassName());
			DelegatePayActivity payActivity = Robolectric.buildActivity(DelegatePayActivity.class, delegate).setup().get();
			ShadowActivity.IntentForResult payment = shadowOf(payActivity).getNextStartedActivityForResult();
			Bundle params = payment.intent.getBundleExtra("payment_params");
			assertEquals(60.0, params.getDouble("price"), 0);

			// The player's answer in vivo's payment page.
			Bundle info = new Bundle();
			info.putString("result_code", code);
			info.putString("transNo", params.getString("transNo"));
			info.putString("pay_msg", code.equals("9000") ? "ok" : "cancelled");
			shadowOf(payActivity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
			assertTrue(waitFor(() -> r.code != null));
			assertEquals(code.equals("9000") ? Integer.valueOf(0) : Integer.valueOf(3), r.code);
			assertEquals("vv" + lastOrder(), r.thranOrder());
		}
	}
}
