// Stand-in for the WeChat SDK's WXAPIFactory (not served in a registry): only the members this SDK calls.
// It plays the WeChat app too: a pay request opens <package>.wxapi.WXPayEntryActivity with the answer,
// which handleIntent hands to onResp (type 5). The answer is a user cancel (-2) unless a test sets paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static boolean paid;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context);
	}

	private static class Api implements IWXAPI {

		private final Context context;

		Api(Context context) {
			this.context = context;
		}

		public boolean registerApp(String appId) {
			return true;
		}

		public boolean isWXAppInstalled() {
			return true;
		}

		public boolean isWXAppSupportAPI() {
			return true;
		}

		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("wx_resp_type", 5);
			intent.putExtra("wx_resp_errcode", paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
			context.startActivity(intent);
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra("wx_resp_type")) {
				return false;
			}
			final int type = intent.getIntExtra("wx_resp_type", 0);
			BaseResp resp = new BaseResp() {
				public int getType() {
					return type;
				}
			};
			resp.errCode = intent.getIntExtra("wx_resp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
			handler.onResp(resp);
			return true;
		}
	}
}
