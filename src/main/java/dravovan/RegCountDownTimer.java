/*
 * Countdown that keeps a "registering" loading indicator up on every tick, showing it only when it
 * is not already visible. When time runs out it calls phoneUpReg with the stored callback id.
 */
package dravovan;

import android.os.CountDownTimer;

import com.og.unite.common.OGSdkPub;
import com.og.unite.javascirptInterFace.JavaScriptInterFace;

public class RegCountDownTimer extends CountDownTimer
{
	final JavaScriptInterFace face;
	private final String callbackId;
	public RegCountDownTimer(JavaScriptInterFace face, long millisInFuture, long countDownInterval
			,String callbackId)
	{
		super(millisInFuture, countDownInterval);
		this.face  = face ;
		this.callbackId = callbackId;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// The check keeps each tick from opening a second indicator over the first.
		if (!OGSdkPub.isLoadingShowing())
			OGSdkPub.showLoading(this.face.mActivity, "注册中，请稍后...");
	}

	@Override
	public void onFinish()
	{
		this.face.phoneUpReg(callbackId);
	}
}
