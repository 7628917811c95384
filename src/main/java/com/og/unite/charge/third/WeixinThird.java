/*
 * Drives WeChat payment through the Tencent mm SDK. init registers the app id with an IWXAPI and,
 * when WeChat can't be used, strips WEIXIN from SdkConfig.sdkPackageKeys. orderDetails checks the
 * prepay fields from the order JSON and, if all are present, wxPay sends a PayReq through the same
 * api. setmActivity must run before init, because createWXAPI uses the activity field. This class
 * posts message 1004 only for failures: resultcode 21 for empty fields and 3 for malformed JSON.
 */
package com.og.unite.charge.third;

import android.app.Activity;
import android.os.Message;

import com.og.unite.charge.control.OGSdkChargeControl;
import com.og.unite.common.OGSdkPub;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Arrays;

import dravovan.SdkConfig;
import dravovan.ThirdPartySdk;

import org.json.JSONException;
import org.json.JSONObject;

public class WeixinThird extends ThirdPartySdk
{
	private static WeixinThird instance = null;

	/**
	 * Creates one shared instance lazily on the first call; the class keeps its implicit public
	 * constructor, so other instances can still be made.
	 */
	public static WeixinThird getInstance()
	{
		if (instance == null)
		{
			instance = new WeixinThird();
		}
		return instance;
	}

	private Activity activity;
	private WXPayEntryActivityAbstract third;
	private IWXAPI api;
	private String statement = "";
	private String appid = "";

	@Override
	public void setmActivity(Activity mActivity)
	{
		super.setmActivity(mActivity);
		this.activity = mActivity;
		// WXPayEntryActivityAbstract reads the activity, app id and order id from its static
		// fields, which are set here, in init and in orderDetails.
		WXPayEntryActivityAbstract.activity = activity;
		OGSdkPub.logInfo("WeixinThird...setmActivity...");
	}

	@Override
	public void init(String param)
	{
		super.init(param);
		OGSdkPub.logInfo("WeixinThird...init...");

		try
		{
			JSONObject j = new JSONObject(param);
			appid = j.getString("appid");
			// If appid is missing, the exception skips createWXAPI, so api stays null unless an
			// earlier init set it, and the WEIXIN removal below runs.
			api = WXAPIFactory.createWXAPI(activity, null);
			api.registerApp(appid);

		} catch (JSONException e)
		{
			e.printStackTrace();
			OGSdkPub.logInfo("WeixinThird..init...JSONException =" + e.getMessage());
		}

		// If the config gave no app id, or WeChat is missing or too old, WEIXIN is removed from the
		// offered pay types.
		if (api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI())
		{
			if (appid.equals("") || appid.equals(null))
			{
				System.err.println("WeixinThird appid is null or “” ......");
			} else
			{
				WXPayEntryActivityAbstract.appId = appid;
			}
		} else
		{
			// 微信未安装或版本不满足时，从支付方式中去掉微信
			if (SdkConfig.sdkPackageKeys.indexOf("WEIXIN") >= 0)
			{
				// Removes each "WEIXIN|" occurrence. For example, "ALIPAY|WEIXIN|UNIPAY|" splits
				// to [ALIPAY|, UNIPAY|], and Arrays.toString plus the regex turn that back into
				// "ALIPAY|UNIPAY|". Only occurrences followed by | are removed, and brackets,
				// commas and whitespace elsewhere in the string are stripped as well.
				SdkConfig.sdkPackageKeys = Arrays.toString(SdkConfig.sdkPackageKeys.split("WEIXIN\\|")).replaceAll("[\\[\\]\\s,]", "");
				OGSdkPub.logInfo("delete weixin pay:" + SdkConfig.sdkPackageKeys);

			}
		}
	}

	@Override
	public void orderDetails(String param)
	{
		super.orderDetails(param);
		OGSdkPub.logInfo("weixin orderDetails:" + param);
		int coins = 0;
		int cost = 0;
		try
		{
			JSONObject j0 = new JSONObject(param);
			statement = j0.getString("statement");
			// The static order id (read by the entry activity) is updated before the order is
			// checked, so even a rejected order replaces it.
			WXPayEntryActivityAbstract.orderId = statement;
			// cost and coins are required keys: a missing one throws JSONException and reports
			// resultcode 3.
			cost = j0.getInt("cost");
			coins = j0.getInt("coins");
			String thirdStatement = j0.getString("thirdStatement");
			JSONObject j = new JSONObject(thirdStatement);
			String noncestr = j.getString("noncestr");
			String packageValue = j.getString("package");
			String partnerid = j.getString("partnerid");
			String prepayid = j.getString("prepayid");
			String sign = j.getString("sign");
			String timestamp = j.getString("timestamp");
			// All seven values must be non-null and non-empty. Otherwise this branch logs them and
			// sends resultcode 21.
			if ((appid == null) || (partnerid == null) || (prepayid == null) || (noncestr == null)
					|| (timestamp == null) || (packageValue == null) || (sign == null) || (appid.equals(""))
					|| (partnerid.equals("")) || (prepayid.equals("")) || (noncestr.equals("")) || (timestamp.equals(""))
					|| (packageValue.equals("")) || (sign.equals("")))
			{
				try
				{
					OGSdkPub.logInfo("appId:" + appid + "--partnerId:" + partnerid + "--prepayid:" + prepayid
							+ "--noncestr:" + noncestr + "--timestamp:" + timestamp + "--packValue:" + packageValue
							+ "--sign:" + sign);
					System.err.println("微信支付参数为null或“”请检查....");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				OGSdkPub.logInfo("[WixinThird][orderDetails] ==order== " + param + "---statement:" + statement);
				// 通知结果
				Message msg = new Message();
				msg.what = 1004;
				msg.getData().putInt("resultcode", 21);
				OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);
			} else
			{
				OGSdkPub.logInfo("weixin orderDetails pay");

				// The appid passed here is the same field that was checked above, i.e. the value
				// registered in init.
				wxPay(appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign);
			}
		} catch (JSONException e)
		{
			System.err.println("WeixinThired appid is null or “” ...................");
			Message msg = new Message();
			msg.what = 1004;
			msg.getData().putInt("resultcode", 3);
			OGSdkChargeControl.getInstance(activity).handler.sendMessage(msg);

			e.printStackTrace();
		}
	}

	private void wxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp,
			String packageValue, String sign)
	{
		OGSdkPub.logInfo("WeixinThird wxPay");

		PayReq req = new PayReq();

		OGSdkPub.logInfo("appId:" + this.appid + "--partnerId:" + partnerid + "--prepayid:" + prepayid + "--noncestr:"
				+ noncestr + "--timestamp:" + timestamp + "--packValue:" + packageValue + "--sign:" + sign);

		// this.appid is the id the api was registered with in init.
		req.appId = this.appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = packageValue;
		req.sign = sign;
		req.extData = null;
		// api must have been created by init; the request goes to WeChat, and its outcome is not
		// handled in this class.
		api.sendReq(req);
	}
}
