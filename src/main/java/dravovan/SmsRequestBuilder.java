/*
 * Builds the JSON payload for an SMS charge. getSmsPayload reads nine required string fields from
 * the params JSON and takes the subscriber id from TelephonyManager. It then has SmsCreator build
 * the message body, and buildSmsJson wraps sendCode together with that body. The result's
 * "payCode" key carries the generated body, not the payCode field read from params.
 */
package dravovan;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.cloud.sms.SmsCreator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 构建短信请求报文
 * 
 */
public class SmsRequestBuilder {
	
	

	/**
	 * params是json格式的计费参数。
	 * 返回的报文格式：{"sendCode":"xxxxx","payCode":"yyyyy"}，解析失败时返回空串。
	 * @param context
	 * @param params
	 * @param query
	 * @return
	 */
	public static String getSmsPayload(Activity context, String params, String query){
		
		// Only JSONException is caught; a failure from TelephonyManager or SmsCreator propagates
		// to the caller instead of producing the empty result.
		try {
			JSONObject param = new JSONObject(params);
			String sig1 = param.getString("sig1");
			String sig2 = param.getString("sig2");
			String sig3 = param.getString("sig3");
			final String appId = param.getString("appId");
			final String appKey = param.getString("appKey");
			final String payCode = param.getString("payCode");
			final String sendCode = param.getString("sendCode");
			final String channelId = param.getString("channelId");
			final String programId = param.getString("programId");
			
			TelephonyManager phoneService = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			String subscriberId = phoneService.getSubscriberId();
			
			String sendContent = SmsCreator.getSmsStringVersion3(context, subscriberId, appId, appKey, channelId, payCode, programId, sig1, sig2, sig3, query);
			
			return buildSmsJson(sendCode,	 sendContent);
			
		}catch(JSONException e){
			
			e.printStackTrace();
			
		}
		
		return "";
	}
	
	

	/**
	 * 拼装sendCode和payCode的json报文
	 * @param sendCode
	 * @param msgToSend
	 */
	private static String buildSmsJson(String sendCode, String msgToSend){
		
		String result = "";
		// Values are concatenated unchanged, so sendCode "X1" and body "abc" give
		// {"sendCode":"X1","payCode":"abc"}.
		result += "{\"sendCode\":\""+sendCode+"\",";//短信的接口号
		result += "\"payCode\":\""+msgToSend+"\"}"; //短信要发送出去的内容
	
		return result;
	}

}
