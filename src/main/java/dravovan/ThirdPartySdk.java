/*
 * Abstract base for third-party SDK adapters, holding the activity and context, app credentials,
 * login state and a handler. Each hook here is empty or returns a fixed default, such as 0 from
 * reg and false from isLogin, for subclasses to override. The handler runs on the main looper of
 * OGSdkThran.mApp and passes messages to handleMessage, which ignores all of them by default.
 */
package dravovan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSdkThran;

public abstract class ThirdPartySdk {
	private Activity mActivity;
	private Context context;

	public Activity getmActivity() {
		return mActivity;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void init(String obj) {

	}

	protected String mAppID;
	protected String mAppKey;
	protected String mSecretKey;
	protected int mLoginType;
	protected String mName;
	protected long mTimeout = 0L;
	protected boolean mLogin = false;
	/**
	 * Static, so one pay flag is shared by every adapter rather than kept per instance.
	 */
	protected static boolean mPay = false;
	protected static final String THRAN_LOGIN_URL = "";

	public ThirdPartySdk() {

	}

	/**
	 * Ignores its argument; the factory builds adapters through the no-argument constructor and
	 * sets the activity afterwards.
	 */
	public ThirdPartySdk(Activity mActivity) {

	}

	public void setLoginCallback(OGSdkIUCenter callback) {

	}

	public int reg(String account) {
		return 0;
	}

	public boolean isLogin(Activity paramActivity) {
		return false;
	}

	public void setOrderState(String tid, String requestID, long timeout,
			int type) {

	}

	/**
	 * Built during construction by calling getMainLooper on OGSdkThran.mApp, so mApp must be set
	 * before any adapter is created.
	 */
	protected Handler mhandler = new ThirdPartySdkHandler(this, OGSdkThran.mApp
			.getMainLooper());

	/**
	 * Reached from ThirdPartySdkHandler on the main looper; subclasses override it to act on
	 * message codes.
	 */
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	public void payWithStatement(String msg) {

	}

	public void addLoginView() {

	}

	public void addLoginView(OGSdkUser userData) {

	}

	public void orderDetails(String orderid) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void getGameInfo(OGSdkUser user) {

	}

	public void setGameInfoCallback(Object obj){

	}

	public void XXruo() {
	}
}
