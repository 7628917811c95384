/*
 * Calls OGSdkPayCenter.pay the way a game does and checks the code and JSON that reach the game,
 * along with what the SDK sent the backend, recorded in backend.seen. Channels are chosen by
 * setting bits of the type list, one per index named in the constants. With several bits set, a
 * chooser dialog opens, and button() finds its views by resource id name. startGame starts the SDK
 * before each test, and unpaid clears the static paid flags afterwards so each test starts with
 * every vendor unpaid.
 */
package com.og.unite.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import backend.CoreRoutes;

import com.alipay.android.app.IAlixPay;
import com.alipay.sdk.app.PayTask;
import com.og.unite.SdkTestCase;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.third.AliPayThird;
import com.og.unite.charge.third.AliPayThird2;
import com.og.unite.charge.third.WeixinThird;
import com.lorlarel.alipay.PartnerConfig;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dravovan.SdkConfig;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** OGSdkPayCenter.pay as a game calls it, the backend stand-in, and what reaches onPayResult. */
public class PayTest extends SdkTestCase {
	/** Indexes in PayChannelConfig.CHANNEL_NAMES (the bits of typeList). */
	private static final int ALIPAY = 0, UMPAY = 6, ALIPAY2 = 14, QIFAN = 15, EGAME = 16, WEIXIN = 19;

	@Before
	public void startGame() throws Exception {
		startSdk();
	}

	@After
	public void unpaid() {
		// These vendor flags are static, so one test's true would otherwise leak into every later
		// test.
		PayTask.paid = IAlixPay.Stub.paid = WXAPIFactory.paid = false;
	}

	@Test
	public void paysThroughOneChannel() throws Exception {
		// With PayTask.paid still false, ALIPAY2 answers 3, and the order form's product field is
		// JSON whose payType names the channel.
		assertEquals(3, pay(1 << ALIPAY2, "gem10", "game-1"));
		assertEquals("ALIPAY2", new JSONObject(backend.seen.get("/pay/order").get("product")).getString("payType"));
		PayTask.paid = true;
		// Once paid, the answer's JSON echoes the game's order id and carries the product as
		// clientExData.productid.
		assertEquals(0, pay(1 << ALIPAY2, "gem60", "game-2"));
		JSONObject r = new JSONObject(json);
		assertEquals("game-2", r.getString("orderid"));
		assertEquals("gem60", r.getJSONObject("clientExData").getString("productid"));
		// 交给支付宝的订单带服务器的签名，与支付宝公钥对得上
		String sent = ShadowLog.getLogsForTag("OGSdk").stream().map(l -> l.msg)
				.filter(m -> m.startsWith("[AlixId.RQF_PAY]")).reduce((a, b) -> b).get();
		// The last log line of the Alipay request holds the order between result={ and &sign=",
		// then the signature up to "&sign_type. For example, in …result={X&sign="Y"&sign_type…,
		// order is X and sign is Y.
		String order = sent.substring(sent.indexOf("result={") + "result={".length(), sent.indexOf("&sign=\""));
		String sign = sent.substring(sent.indexOf("&sign=\"") + "&sign=\"".length(), sent.indexOf("\"&sign_type"));
		// SHA1withRSA over the order's UTF-8 bytes must match the signature when checked against
		// AliPayThird2.RSA_PUBLIC, a Base64 X.509 key.
		Signature rsa = Signature.getInstance("SHA1withRSA");
		rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64.getDecoder().decode(AliPayThird2.RSA_PUBLIC))));
		rsa.update(order.getBytes("UTF-8"));
		// The signature travels URL-encoded, so it is URL-decoded before the Base64 decoding.
		assertTrue(rsa.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))));
		// 商品为空：SDK 直接拒绝(21)，不下单
		assertEquals(21, pay(1 << ALIPAY2, "", "game-3"));
	}

	/**
	 * Ids are resolved by name in the game's package, so the chooser's buttons are found by their
	 * layout id names.
	 */
	private View button(Dialog chooser, String id) {
		return chooser.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	@Test
	public void chooserShowsTheChannelsAndClosingCancels() throws Exception {
		// 选支付宝：没有安全支付服务时为 26
		start(1 << ALIPAY | 1 << EGAME, "gem60", "game-1");
		// idle() lets the main looper show the chooser before it is read.
		idle();
		button(ShadowDialog.getLatestDialog(), "thran_pay_alipay").performClick();
		assertEquals(26, result());
		assertEquals("ALIPAY", new JSONObject(backend.seen.get("/pay/order").get("product")).getString("payType"));

		// With three bits set, exactly those three buttons must be visible.
		start(1 << ALIPAY | 1 << UMPAY | 1 << EGAME, "gem10", "game-2");
		idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		for (String shown : new String[] {"thran_pay_alipay", "thran_pay_umpay", "thran_pay_egame"}) {
			assertEquals(shown, View.VISIBLE, button(chooser, shown).getVisibility());
		}
		// A channel outside the type list is hidden with GONE.
		assertEquals(View.GONE, button(chooser, "thran_pay_icbc").getVisibility());
		// Closing the chooser before any channel is picked answers 24.
		button(chooser, "thran_pay_button_close").performClick();
		assertEquals(24, result());
		// closed before any reply: JSON, with no clientExData from the earlier order
		JSONObject r = new JSONObject(json);
		assertEquals("game-2", r.getString("orderid"));
		// clientExData is empty, so nothing from game-1's order carries over into this answer.
		assertEquals(0, r.getJSONObject("clientExData").length());
	}

	@Test
	public void chooserOffersTheLaterChannels() throws Exception {
		start(1 << ALIPAY | 1 << WEIXIN, "gem10", "game-1");
		idle();
		Dialog chooser = ShadowDialog.getLatestDialog();
		assertTrue(chooser.isShowing());
		button(chooser, "thran_pay_weixin").performClick();
		// Choosing WeChat starts an activity, and answerIn delivers it to an entry activity, which
		// gives 24 while WXAPIFactory.paid is false.
		assertEquals(24, answerIn(com.og.ddz.wx.wxapi.WXPayEntryActivity.class));
		assertEquals("WEIXIN", new JSONObject(backend.seen.get("/pay/order").get("product")).getString("payType"));
		// a downloaded channel (index 27) has no button: the chooser answers instead of hanging
		assertEquals(24, pay(1 << ALIPAY | 1 << 27, "gem10", "game-2"));
	}

	@Test
	public void chooserOpensOnTheGamesCurrentActivity() throws Exception {
		// Two rounds with the activity recreated between them check that each chooser is built on
		// the activity current at that moment, not the first one seen.
		for (String order : new String[] {"game-1", "game-2"}) {
			start(1 << ALIPAY | 1 << EGAME, "gem10", order);
			idle();
			Dialog chooser = ShadowDialog.getLatestDialog();
			// The dialog's context wraps the activity, so its base context must be that very
			// object.
			assertSame(activity, ((ContextWrapper) chooser.getContext()).getBaseContext());
			button(chooser, "thran_pay_button_close").performClick();
			assertEquals(24, result());
			// the game's activity is recreated before its next payment
			activity.finish();
			// Replacing the field makes the next round's payment run on the new activity.
			activity = Robolectric.buildActivity(Activity.class).setup().get();
		}
	}

	@Test
	public void refusalNetworkFailureAndBackupRetry() throws Exception {
		// 游戏没给订单号：后台拒绝，结果码即后台的 result
		assertEquals(1, pay(1 << ALIPAY2, "gem10", ""));
		// QIFAN 无模块：后台的 thirdStatement 原样交给游戏(27)
		assertEquals(27, pay(1 << QIFAN, "gem10", "game-1"));
		// The answer's JSON is the backend's thirdStatement: its statement equals the backend
		// counter's value, and its cost is 10 for gem10.
		JSONObject statement = new JSONObject(json);
		assertEquals(String.valueOf(backend.counter.get()), statement.getString("statement"));
		assertEquals(10, statement.getInt("cost"));
		// 下单地址不应答：改走服务器信息中的 charge_url 再下一次
		backend.seen.clear();
		// backend.seen was just cleared, so the check below proves this payment reached
		// /pay/charge. The unanswered set makes /pay/order never reply.
		CoreRoutes.unanswered.add("/pay/order");
		PayTask.paid = true;
		assertEquals(0, pay(1 << ALIPAY2, "gem60", "game-2"));
		assertTrue(backend.seen.containsKey("/pay/charge"));
		// 备用地址也不应答：1004
		CoreRoutes.unanswered.add("/pay/charge");
		// With both the order URL and the backup URL unanswered, pay gives 1004.
		assertEquals(1004, pay(1 << ALIPAY2, "gem60", "game-3"));
	}

	/** Plays WeChat's return to the game: the answer the stand-in sent, opened in a game's entry activity. */
	private int answerIn(Class<? extends Activity> entry) throws Exception {
		// A one-element array lets the lambda hand back the polled intent.
		Intent[] sent = new Intent[1];
		assertTrue(waitFor(() -> (sent[0] = shadowOf(activity).getNextStartedActivity()) != null));
		// A copy of the started intent is redirected to the given entry class, and setup() runs
		// that activity, which passes the answer on to the SDK.
		Robolectric.buildActivity(entry, new Intent(sent[0]).setClass(activity, entry)).setup();
		return result();
	}

	@Test
	public void weixinAnswersThroughTheEntryActivity() throws Exception {
		start(1 << WEIXIN, "gem10", "game-1");
		assertEquals(24, answerIn(com.og.ddz.wx.wxapi.WXPayEntryActivity.class));
		// Each payment must get its own SDK order id, so the second one differs from the first.
		String first = thranOrder();
		assertTrue(first.length() > 0);
		WXAPIFactory.paid = true;
		start(1 << WEIXIN, "gem60", "game-2");
		assertEquals(0, answerIn(com.lorlarel.mahjong.wxapi.WXPayEntryActivity.class));
		assertNotEquals(first, thranOrder());
	}

	@Test
	public void alipaySecurePayService() throws Exception {
		assertEquals(26, pay(1 << ALIPAY, "gem10", "game-1"));
		// Installing a package under the secure pay service's name makes it look present, which
		// changes the answer from 26 to 3.
		PackageInfo service = new PackageInfo();
		service.packageName = "com.alipay.android.app";
		shadowOf(activity.getPackageManager()).installPackage(service);
		assertEquals(3, pay(1 << ALIPAY, "gem10", "game-2"));
		IAlixPay.Stub.paid = true;
		assertEquals(0, pay(1 << ALIPAY, "gem60", "game-3"));
		// Integer.valueOf throws if the order id is not a decimal integer, so this checks the id's
		// format.
		assertNotNull(Integer.valueOf(thranOrder()));
		// 结果签名与配置的支付宝公钥对不上：不算支付成功
		AliPayThird.alipayKey = "";
		assertEquals(3, pay(1 << ALIPAY, "gem60", "game-4"));
	}

	@Test
	public void securePayPluginGoesToTheInstallerReadOnly() throws Exception {
		// The static plugin name is swapped and restored in finally, so later tests still see the
		// configured name.
		String plugin = PartnerConfig.ALIPAY_PLUGIN_NAME;
		PartnerConfig.ALIPAY_PLUGIN_NAME = "drawable/thran_login_close.png"; // a packaged file stands for the plugin
		try {
			// The drawable directory is created under the cache dir, where the plugin file is then
			// read back from.
			new File(activity.getCacheDir(), "drawable").mkdirs();
			assertEquals(26, pay(1 << ALIPAY, "gem10", "game-1"));
			assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
			// Confirming the install dialog lets the SDK write the plugin file before idle()
			// settles the work.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			// The written file must be readable by others, so another app such as the installer
			// can open it, but not writable by them.
			Set<PosixFilePermission> mode = Files.getPosixFilePermissions(
					new File(activity.getCacheDir(), PartnerConfig.ALIPAY_PLUGIN_NAME).toPath());
			assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
			assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
		} finally {
			PartnerConfig.ALIPAY_PLUGIN_NAME = plugin;
		}
	}

	@Test
	public void weixinWithoutAppIdIsNotOffered() throws Exception {
		// WEIXIN is offered before init, and a config without an app id must remove it.
		assertTrue(SdkConfig.sdkPackageKeys.contains("WEIXIN|"));
		WeixinThird weixin = new WeixinThird();
		weixin.setmActivity(activity);
		weixin.init("{\"name\":\"weixin\",\"package\":\"com.og.unite.charge.third.WeixinThird\",\"pay\":\"yes\"}");
		assertFalse(SdkConfig.sdkPackageKeys.contains("WEIXIN"));
	}
}
