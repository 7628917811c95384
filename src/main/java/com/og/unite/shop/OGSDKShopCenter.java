/*
 * Fetches the shop list from SdkConfig.shopListUrl and hands it, wrapped in the shared
 * OGSDKShopData, to an OGSdkIShopCenter callback. getShopList and updateShopList post codes to
 * mHandler, and handleMessage acts on them. The one-off path first delivers any cached list with
 * status 1, then posts a fresh request tagged MSG_ID_GETSHOP; its reply, error or timeout is
 * delivered through onGetShopListResult. The periodic path, tagged SDK_GETSHOP_TRUCK, reschedules
 * runnable resreshShopTime ms after each reply, error or timeout. It delivers a reply only when
 * the stored status is 1 and the reply's MD5 differs from the stored check value. Failures arrive
 * as a Status-only JSON: 1005 for an error, 1004 for a timeout.
 */
package com.og.unite.shop;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.unite.common.OGSdkPub;
import com.og.unite.shop.bean.OGSDKShopData;

import java.util.ArrayList;
import java.util.List;

import dravovan.SdkConfig;
import dravovan.AppConfig;
import dravovan.BaseMessenger;
import dravovan.HttpRequester;
import dravovan.HttpResponseListener;
import dravovan.ShopHandler;
import dravovan.ShopRefreshRunnable;

public class OGSDKShopCenter extends BaseMessenger implements
		HttpResponseListener {
	/**
	 * SDK_GETSHOP_TRUCK is both the message code and the HTTP request id of the periodic refresh,
	 * whereas the one-off fetch is posted with MSG_ID_GETSHOP.
	 */
	private final int SDK_GETSHOP = 4001;
	private final int SDK_GETSHOP_TRUCK = 4002;
	private final int MSG_ID_GETSHOP = 41001;// 商城列表Id
	/**
	 * Static and shared by both paths; it is created on demand and overwritten by each reply or
	 * failure status.
	 */
	public static OGSDKShopData mShopData = null;
	private static OGSDKShopCenter mShopCenter;
	private OGSdkIShopCenter mShopCallback;
	public String userid="";
	public String extendstr = "";
	private String mGetShop = "";
	/**
	 * Delay in milliseconds passed to postDelayed between periodic refreshes; the default is one
	 * second.
	 */
	public long resreshShopTime = 1000;
	/**
	 * Set while a one-off fetch is in flight, and cleared on its reply, error or timeout.
	 */
	private boolean mGetShopBL = false;
	private long shopTime = 0;
	public boolean isForceRefresh = true;
	private Activity mActivity;
	private boolean isOpenRefresh=false;
	/**
	 * isNotice is static. Once set, it suppresses the next callback from onGetShopListResult, the
	 * reply to the fetch whose cached list was already delivered.
	 */
	private static boolean isNotice=false;

	public static OGSDKShopCenter getInstance() {
		if (mShopCenter == null) {
			mShopCenter = new OGSDKShopCenter();
		}
		return mShopCenter;
	}

	/**
	 * Every fetch starts as a message sent to this handler, and it also carries the delayed
	 * refresh runnable.
	 */
	public Handler mHandler = new ShopHandler(this);

	@Override
	public void handleMessage(Message msg) {
		OGSdkPub.logInfo("OGSDKShopCenter[handleMessage]msg = " + msg.what);
		switch (msg.what) {
		case SDK_GETSHOP:
			String userId = msg.getData().getString("userId");
			String extendStr = msg.getData().getString("extendStr");
			if (mShopData != null) {
				OGSdkPub.logInfo("mShopData ==================================status  "+mShopData.getStatus()+"" +
						" result = "+mShopData.getResultJson());
			}
			// Delivers a cached list with status 1 right away and sets isNotice, so the reply to
			// the request below does not deliver a second time.
			if (mShopData != null && mShopData.getStatus() == 1 && mShopCallback != null) {
				isNotice=true;
				mShopCallback.onGetShopListResult(mShopData);
			}
			combinationShopUrl(userId, extendStr, MSG_ID_GETSHOP);
			break;
		case SDK_GETSHOP_TRUCK:
			String userId2 = msg.getData().getString("userId");
			String extendStr2 = msg.getData().getString("extendStr");
			combinationShopUrl(userId2, extendStr2, SDK_GETSHOP_TRUCK);
			break;
		default:
			break;
		}
	}

	/**
	 * 商城动态刷新类，进来刷一次
	 * 
	 * @param userId
	 */
	public void getShopList(Activity act, String userId,String extendstr,
			OGSdkIShopCenter callback) {
		OGSdkPub.logInfo("getShopList" +" =========================  userId == "+userId);
		this.mActivity = act;
		this.userid = userId;
		this.extendstr = extendstr;
		OGSdkPub.logInfo("getShopList" +" =========================  userId 000  == "+mGetShopBL);
		// Resets both flags, so each call starts a new fetch and a new single-delivery cycle.
		mGetShopBL= false;
		isNotice=false;//初始化单次刷新商城列表通知
		if(!mGetShopBL){
			OGSdkPub.logInfo("getShopList" +" =========================  userId111 == "+userId);
			mGetShopBL = true;
			mShopCallback = callback;
			Message msg = new Message();
			msg.what = SDK_GETSHOP;
			msg.getData().putString("userId", userId);
			msg.getData().putString("extendStr", extendstr);
			mHandler.sendMessage(msg);
		}else{
			
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
				mShopData.setData(combinationMsg(1005));
				onGetShopListResult();
			}else{
				onGetShopListResult();
			}
		}
	}

	/**
	 * 商城动态刷新类,刷登陆后，定时刷
	 * 
	 * @param userId
	 */
	private void updateShopList(Activity act, String userId,String extendstr,
			OGSdkIShopCenter callback) {
		this.mActivity = act;
		this.userid = userId;
		this.extendstr = extendstr;
		// Removes any pending refresh first, so only one refresh chain stays scheduled.
		mHandler.removeCallbacks(runnable);
		setOpenRefresh(true);
		mShopCallback = callback;
		Message msg = new Message();
		msg.what = SDK_GETSHOP_TRUCK;
		msg.getData().putString("userId", userId);
		msg.getData().putString("extendStr", extendstr);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onReceive(int msgId, String rspData) {
		OGSdkPub.logInfo("OGSDKShopCenter onReceive ================= "
				+ rspData);
		if (msgId == MSG_ID_GETSHOP) {
			mGetShopBL = false;
			shopTime = System.currentTimeMillis();
			mGetShop = rspData;
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
			}
			mShopData.setData(rspData);
			// When the reply carries non-empty new data and the status is not 1, that new data
			// becomes the result JSON before delivery.
			if (mShopData != null && !mShopData.getNewData().equals("")
					&& mShopData.getStatus() != 1) {
				mShopData.setResultJson(mShopData.getNewData());
			}
			onGetShopListResult();
		} else if (msgId == SDK_GETSHOP_TRUCK) {
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
			}
			try {
				// Applies and delivers the reply only when the stored status is 1 and the stored
				// check MD5 differs from the MD5 of the raw reply, so identical replies cause no
				// callback. Any exception is printed, and the refresh still reschedules below.
				if (!(mShopData.getCheck_md5().equalsIgnoreCase(OGSdkPub.getMd5(rspData.getBytes("UTF-8")))) &&mShopData.getStatus()==1) {
					mShopData.setData(rspData);
					onGetShopListResult();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Rescheduling follows every reply, whether applied or not, which keeps the chain
			// running until stopFresh removes it.
			mHandler.postDelayed(runnable, OGSDKShopCenter.getInstance().resreshShopTime);
		}
		
	}

	/**
	 * This refresh runnable is built with this center; postDelayed schedules it, and
	 * removeCallbacks cancels it.
	 */
	Runnable runnable = new ShopRefreshRunnable(this);
	@Override
	public void onError(int msgId,int code) {
		// Only the one-off fetch is answered here; a failed periodic refresh is rescheduled like a
		// timed-out one.
		if (msgId == MSG_ID_GETSHOP) {
			mGetShopBL = false;
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
				mShopData.setData(combinationMsg(1005));
				onGetShopListResult();
			}else{
				mShopData.setData(combinationMsg(1005));
				onGetShopListResult();
			}
		} else if (msgId == SDK_GETSHOP_TRUCK) {
			mHandler.postDelayed(runnable, OGSDKShopCenter.getInstance().resreshShopTime);
		}
	}

	@Override
	public void onTimeOut(int msgId) {
		if (msgId == MSG_ID_GETSHOP) {
			mGetShopBL = false;
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
			}
			mShopData.setData(combinationMsg(1004));
			onGetShopListResult();
		} else if (msgId == SDK_GETSHOP_TRUCK) {
			OGSdkPub.logInfo(" onTimeOut    SDK_GETSHOP_TRUCK ================= ");
			mHandler.postDelayed(runnable, OGSDKShopCenter.getInstance().resreshShopTime);
		}
	}

	/**
	 * Builds a reply that carries only a status; for example, 1005 gives {"Status":"1005"}.
	 */
	private String combinationMsg(int status) {
		String mMsg = "{\"Status\":\"" + status + "\"}";
		OGSdkPub.logInfo("[OGSDKShopCenter combinationMsg]msg = " + mMsg);
		return mMsg;
	}

	private void combinationShopUrl(String userId, String extendStr, int msgId) {
		// A null URL, or one of at most one character, fails at once with status 1005 and sends no
		// request. On the periodic path this also ends the chain, because nothing reschedules it.
		if (SdkConfig.shopListUrl == null || SdkConfig.shopListUrl.length() <= 1) {
			//判断商城地址是否合法
			// 商城获取列表失败
			if (mShopData == null) {
				mShopData = new OGSDKShopData();
			}
			mShopData.setData(combinationMsg(1005));
			onGetShopListResult();
			return;
		}
		// Keys and values are parallel lists: the n-th value pairs with the n-th key, so both
		// lists must keep the same order.
		List mShopContent = new ArrayList();
		mShopContent.add("appId");
		mShopContent.add("userId");
		mShopContent.add("channelId");
		mShopContent.add("verId");
		mShopContent.add("packageId");
		mShopContent.add("sdkPackageKeys");
		mShopContent.add("iccid");
		mShopContent.add("imei");
		mShopContent.add("imsi");
		mShopContent.add("phoneNum");
		mShopContent.add("mac");
		mShopContent.add("smsCenter");
		mShopContent.add("extendStr");
		mShopContent.add("iszip");
		List mShopContentValue = new ArrayList();

		mShopContentValue.add(AppConfig.getInstance().getAppId());
		mShopContentValue.add(userId);
		mShopContentValue.add(AppConfig.getInstance().getChannelId());
		mShopContentValue.add(OGSdkPub.getVersionName(mActivity));
		mShopContentValue.add(OGSdkPub.getPackageName(mActivity));
		mShopContentValue.add(SdkConfig.sdkPackageKeys);
		mShopContentValue.add(OGSdkPub.getIccid(mActivity));
		mShopContentValue.add(OGSdkPub.getImei(mActivity));
		mShopContentValue.add(OGSdkPub.getImsi(mActivity));
		mShopContentValue.add(OGSdkPub.getPhoneNumber(mActivity));
		mShopContentValue.add(OGSdkPub.getUniqueID(5));
		mShopContentValue.add(OGSdkPub.getEmptyField(mActivity));
		mShopContentValue.add(extendStr);
		mShopContentValue.add(SdkConfig.gzipFlag);
		HttpRequester httpReq = new HttpRequester(this, msgId);
		httpReq.postData(mActivity, SdkConfig.shopListUrl, null, mShopContent, mShopContentValue,
				15 * 1000, 15 * 1000);
		OGSdkPub.logInfo("[OGSDKShopCenter]mShopContentValue.toString(); = "
				+ mShopContentValue.toString() + "//mShopContentKe == "
				+ mShopContent.toString());
	}

	/**
	 * Sends the current mShopData to the callback unless isNotice is set, and clears isNotice.
	 */
	private void onGetShopListResult() {
			OGSdkPub.logInfo("isNotice =================================   "+isNotice);
			if(!isNotice){
				mShopCallback.onGetShopListResult(mShopData);
			}
			// Cleared even after a delivery, so a suppression covers a single result only.
			isNotice=false;
	}

	public boolean isOpenRefresh() {
		return isOpenRefresh;
	}

	public void setOpenRefresh(boolean isOpenRefresh) {
		this.isOpenRefresh = isOpenRefresh;
	}

	/**
	 * Cancels only the pending refresh; a request already in flight still reschedules the runnable
	 * when it completes.
	 */
	public void stopFresh() {
		mHandler.removeCallbacks(runnable);
	}
}
