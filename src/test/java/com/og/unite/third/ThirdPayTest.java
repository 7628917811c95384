/*
 * Pays for product gold60 through the vendor pay channels and checks the SDK's result code and its
 * order number. Each channel is chosen by its bit in the pay-type mask, which comes from the
 * channel's index in PayChannelConfig.CHANNEL_NAMES. The vendor classes' static paid flags decide
 * whether a vendor reports success, and unpaid resets them before each test. Vivo pays through
 * DelegatePayActivity, which the test builds from the started intent and answers as vivo's payment
 * page would.
 */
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
import com.og.unite.charge.third.activity.DelegatePayActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import dravovan.PayChannelConfig;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Pay through the vendor platforms: 360, Huawei, OPPO, China Mobile game base (ydbase), and vivo's activity. */
public class ThirdPayTest extends SdkTestCase {

	@Before
	public void unpaid() {
		// Static flags persist between tests, so a vendor left paid by one test would turn the
		// next test's unpaid cases into successes.
		Matrix.paid = GameCenterSDK.paid = GameInterface.paid = MobileSecurePayHelper.paid = false;
		OGSdk360.accessToken = OGSdk360.userId = "";
	}

	/** Pays for product "gold60" through the one channel named, as PayChannelConfig spells it. */
	private int pay(String channel) throws Exception {
		// The mask has one bit set, at the channel's index: a channel at index 3 gives 1 << 3 = 8.
		return pay(1 << Arrays.asList(PayChannelConfig.CHANNEL_NAMES).indexOf(channel), "gold60", "game-order-1");
	}

	private String lastOrder() {
		return String.valueOf(backend.counter.get());
	}

	@Test
	public void sdkChannelsPayThroughTheirVendor() throws Exception {
		assertTrue(initSdk());
		// A 360 account signed in by the game: its token and user id go to 360's pay page in their own fields.
		OGSdk360.accessToken = "token360";
		OGSdk360.userId = "user360";
		// With no vendor paid, 360 and YDBASE_SDK end with 24, while HUAWEI and OPPO end with 3.
		assertEquals(24, pay("360SDK"));
		// The 360 pay call starts the vendor's page as an activity; its extras carry the signed-in
		// account.
		Bundle page = shadowOf(activity).getNextStartedActivity().getExtras();
		assertEquals("token360", page.getString("access_token"));
		assertEquals("user360", page.getString("qihoo_user_id"));
		assertEquals("user360", page.getString("app_user_id"));
		assertEquals(3, pay("HUAWEI"));
		assertEquals(3, pay("OPPO"));
		assertEquals(24, pay("YDBASE_SDK"));

		Matrix.paid = GameCenterSDK.paid = GameInterface.paid = true;
		for (String channel : new String[] {"360SDK", "OPPO", "YDBASE_SDK"}) {
			assertEquals(channel, 0, pay(channel));
			assertEquals(channel, lastOrder(), thranOrder());
		}
	}

	@Test
	public void huaweiAnswerWithoutValidSignatureIsNotPaid() throws Exception {
		assertTrue(initSdk());
		MobileSecurePayHelper.paid = true;
		// The Huawei helper reports paid here, yet the SDK still answers 3, the same code as when
		// unpaid.
		assertEquals(3, pay("HUAWEI"));
		assertEquals(lastOrder(), thranOrder());
	}

	@Test
	public void vivoPaysThroughItsPaymentActivity() throws Exception {
		assertTrue(initSdk());
		for (String answer : new String[] {"6001", "9000"}) {
			// Drops launches left by an earlier round, so the wait below sees only this round's
			// delegate.
			shadowOf(activity).clearNextStartedActivities();
			// start returns before the payment ends; result fetches the code once vivo's answer
			// has come in.
			start(1 << Arrays.asList(PayChannelConfig.CHANNEL_NAMES).indexOf("VIVO"), "gold60", "game-order-1");
			assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
			Intent delegate = shadowOf(activity).getNextStartedActivity();
			assertEquals(DelegatePayActivity.class.getName(), delegate.getComponent().getClassName());
			// setup runs the activity's lifecycle, during which it starts vivo's payment page for
			// a result.
			DelegatePayActivity payActivity = Robolectric.buildActivity(DelegatePayActivity.class, delegate).setup().get();
			ShadowActivity.IntentForResult payment = shadowOf(payActivity).getNextStartedActivityForResult();
			Bundle params = payment.intent.getBundleExtra("payment_params");
			// The price sent to vivo for gold60 is 60.
			assertEquals(60.0, params.getDouble("price"), 0);

			// The player's answer in vivo's payment page.
			Bundle info = new Bundle();
			info.putString("result_code", answer);
			// The answer echoes the transNo the SDK put in the payment parameters.
			info.putString("transNo", params.getString("transNo"));
			info.putString("pay_msg", answer.equals("9000") ? "ok" : "cancelled");
			shadowOf(payActivity).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("pay_info", info));
			// An answer of 9000 counts as paid (0); 6001 ends with 3.
			assertEquals(answer.equals("9000") ? 0 : 3, result());
			assertEquals("vv" + lastOrder(), thranOrder());
		}
	}

	@Test
	public void vivoPaymentPageLeftWithoutAnswerFails() throws Exception {
		assertTrue(initSdk());
		start(1 << Arrays.asList(PayChannelConfig.CHANNEL_NAMES).indexOf("VIVO"), "gold60", "game-order-1");
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		DelegatePayActivity payActivity = Robolectric.buildActivity(DelegatePayActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		// The player backs out of vivo's payment page: no answer intent.
		shadowOf(payActivity).receiveResult(shadowOf(payActivity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// Without an answer intent the payment ends with 3, the same code as a cancelled answer,
		// and the delegate finishes instead of staying open.
		assertEquals(3, result());
		assertTrue(payActivity.isFinishing());
	}
}
