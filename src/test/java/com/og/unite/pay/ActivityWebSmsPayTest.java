/*
 * Drives payments that leave the game through another activity, a web dialog or an SMS, and checks
 * the code and JSON that come back to the game. Each test calls initSdk, starts a payment with a
 * channel bit, a product and a game order id, then plays the outside party. opened() launches the
 * activity the SDK asked for, icbcPage() returns the page's JavaScript object, and paySms() fires
 * the sent-SMS intent with a chosen result code. Static paid flags on the vendor classes decide
 * whether a vendor reports payment, so unpaid() clears them after every test.
 */
package com.og.unite.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;

import cn.paypalm.pppayment.global.PPInterface;
import cn.pp.creditpayment.global.PPCreditInterface_v1_1;

import com.ffcs.inapppaylib.PayHelper;
import com.og.unite.SdkTestCase;
import com.og.unite.charge.third.SendSMSThirdUP;
import com.og.unite.charge.third.activity.PayyalmBankActivity;
import com.og.unite.charge.third.activity.PayyalmCreditActivity;
import com.og.unite.common.OGSdkWebViewDialog;

import dravovan.SdkConfig;
import dravovan.ThirdInstanceFactory;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** PayPalm's activities (vivo's: ThirdPayTest), ICBC's web page, SMS pay (and TianYi): pay to onPayResult. */
public class ActivityWebSmsPayTest extends SdkTestCase {

	@After
	public void unpaid() {
		// The flags are static and outlive the test instance; without this reset a test that set
		// one to true would change the answers later tests in the same run receive.
		PPInterface.paid = PPCreditInterface_v1_1.paid = PayHelper.paid = false;
	}

	/** Plays the system: opens the activity the SDK started. */
	private <T extends Activity> T opened(Class<T> cls) throws Exception {
		// A one-element array lets the lambda below store the intent it polled, because a lambda
		// can only capture effectively final locals.
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so polling it both waits for the
		// SDK's asynchronous start and takes that intent off the queue for any later call.
		assertTrue(waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
		// Fails here if the SDK started some other activity, before the expected class is built
		// with the wrong intent.
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// The activity is built with the SDK's own intent and taken through its lifecycle, so it
		// reads the extras the SDK put there.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	@Test
	public void payyalmPayReturnsThroughItsActivities() throws Exception {
		assertTrue(initSdk());
		PPInterface.paid = true;
		// With PPInterface.paid set, the activity opened for bit 3 reports a paid answer, so
		// result() gives 0.
		start(1 << 3, "gem10", "game-gem10");
		opened(PayyalmBankActivity.class);
		assertEquals(0, result());
		assertFalse(thranOrder().isEmpty());

		// Bit 4 goes through PPCreditInterface_v1_1, whose paid flag is still false, so the same
		// flow ends with 24 instead of 0.
		start(1 << 4, "gem60", "game-gem60");
		opened(PayyalmCreditActivity.class);
		assertEquals(24, result());
	}

	@Test
	public void icbcPageReportsThroughTheWebDialog() throws Exception {
		assertTrue(initSdk());
		start(1 << 2, "gem10", "game-gem10");
		// Passing null as the old dialog means any web dialog counts as the new one.
		Object page = icbcPage(null);
		// The method is looked up on the runtime class of the page object, and setAccessible lets
		// the call go through even if that class is not public.
		Method callback = page.getClass().getMethod("callback", String.class);
		callback.setAccessible(true);
		// The code -1002 must not end the payment: after idle() no JSON has reached the game.
		callback.invoke(page, "-1002");
		idle();
		assertNull(json);
		// Two answers arrive in a row, and result() yields 0, the code the first of them carries.
		callback.invoke(page, "0");
		callback.invoke(page, "1");
		assertEquals(0, result());
		OGSdkWebViewDialog dialog = (OGSdkWebViewDialog) ShadowDialog.getLatestDialog();
		// The dialog's own close button must dismiss it; idle() lets the main looper run the
		// dismissal before isShowing is checked.
		dialog.closeButton.performClick();
		idle();
		assertFalse(dialog.isShowing());

		start(1 << 2, "gem60", "game-gem60");
		// Handing in the first dialog makes icbcPage wait for a different one, so this payment's
		// page is the one called.
		callback.invoke(icbcPage(dialog), "10100");
		assertEquals(24, result());
	}

	/** The page a new web dialog opened, as its JavaScript object "charge". */
	private static Object icbcPage(Dialog old) throws Exception {
		// ShadowDialog keeps the last dialog shown, so without the identity check a second payment
		// could pick up the first dialog again.
		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof OGSdkWebViewDialog
				&& ShadowDialog.getLatestDialog() != old));
		OGSdkWebViewDialog dialog = (OGSdkWebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The loaded URL must carry the statement parameter of the ICBC pay path.
		assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().contains("/pay/icbc?statement="));
		// The returned object is the one registered on the WebView under "charge", which the
		// page's script would call.
		return shadowOf(dialog.webView).getJavascriptInterface("charge");
	}

	/** Pays by SMS and plays the carrier: the sent-SMS broadcast with its result code. */
	private void paySms(String product, int carrierCode) throws Exception {
		// Clearing the last sent message first means the wait below sees only this payment's SMS.
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		sms.clearLastSentTextMessageParams();
		start(1 << 7, product, "game-" + product);
		assertTrue(waitFor(() -> sms.getLastSentTextMessageParams() != null));
		// Only the prefix of the SMS body is checked.
		assertTrue(sms.getLastSentTextMessageParams().getText().startsWith("PAY#"));
		// Sending the sent-intent with a result code acts as the carrier's sent broadcast:
		// RESULT_OK leads to 0 and RESULT_ERROR_NO_SERVICE leads to 3 in the test below.
		sms.getLastSentTextMessageParams().getSentIntent().send(activity, carrierCode, null);
	}

	@Test
	public void smsPayReportsWhenTheSentBroadcastArrives() throws Exception {
		assertTrue(initSdk());
		paySms("gem10", Activity.RESULT_OK);
		assertEquals(0, result());
		String statement = thranOrder();
		// After the game is answered, the SDK still posts the SMS to /sms/send, and its sms field
		// must hold the same statement the game got.
		assertTrue(waitFor(() -> backend.seen.containsKey("/sms/send")
				&& backend.seen.get("/sms/send").get("sms").contains("\"statement\":\"" + statement + "\"")));

		paySms("gem60", SmsManager.RESULT_ERROR_NO_SERVICE);
		assertEquals(3, result());
	}

	@Test
	public void smsSentGoesToTheNewSmsModule() throws Exception {
		assertTrue(initSdk());
		SendSMSThirdUP module = new SendSMSThirdUP();
		// Registering the module under "sendsms" makes the factory hand out this instance, so its
		// sent count shows the SMS went through it.
		ThirdInstanceFactory.instances.put("sendsms", module);
		paySms("gem10", Activity.RESULT_OK);
		assertEquals(0, result());
		assertEquals(1, module.sent);
	}

	@Test
	public void smsReportTimingOutGoesToTheServerInfoBackup() throws Exception {
		assertTrue(initSdk());
		// A route whose handler returns null gives no reply, so the report to it times out.
		backend.route("/sms/dropped", (form, exchange) -> null);
		SdkConfig.sendSmsUrl = backend.url("/sms/dropped");
		paySms("gem10", Activity.RESULT_OK);
		assertEquals(0, result());
		// The report must reach both the unanswered URL and /sms/sendBub with identical form data.
		assertTrue(waitFor(() -> backend.seen.containsKey("/sms/dropped") && backend.seen.containsKey("/sms/sendBub")
				&& backend.seen.get("/sms/sendBub").equals(backend.seen.get("/sms/dropped"))));
	}

	@Test
	public void tianYiPayAnswersUnpaidUnlessPaid() throws Exception {
		assertTrue(initSdk());
		// Bit 23 answers 3 while PayHelper.paid is false and 0 once it is set.
		start(1 << 23, "gem10", "game-gem10");
		assertEquals(3, result());
		PayHelper.paid = true;
		start(1 << 23, "gem60", "game-gem60");
		assertEquals(0, result());
	}

	@Test
	public void payyalmAnswerWithoutDataClosesItsActivity() throws Exception {
		assertTrue(initSdk());
		start(1 << 3, "gem10", "game-gem10");
		PayyalmBankActivity bank = opened(PayyalmBankActivity.class);
		// An activity result with RESULT_CANCELED and null data must make the activity finish
		// itself.
		shadowOf(bank).callOnActivityResult(1048577, Activity.RESULT_CANCELED, null);
		assertTrue(bank.isFinishing());
	}
}
