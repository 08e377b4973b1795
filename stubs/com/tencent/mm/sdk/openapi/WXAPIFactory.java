// Stand-in for the old WeChat SDK's com.tencent.mm.sdk WXAPIFactory (the served WeChat SDK is under
// com.tencent.mm.opensdk): written from this app's calls. WeChat is not reached: a pay request ends
// cancelled (errCode -2), answered the way WeChat answers, by starting the app's
// wxapi.WXPayEntryActivity, whose handleIntent passes the PayResp to its handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.errCode";
	private static final String EXTRA_PREPAY_ID = "com.tencent.mm.sdk.standin.prepayId";
	private static final String EXTRA_EXT_DATA = "com.tencent.mm.sdk.standin.extData";

	private static int payErrCode = -2;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	private static class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			// Only a PayReq gets an answer here, and any other request returns false unsent; the
			// SDK's sendReq hands every request, a sign-in request included, to WeChat.
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq payReq = (PayReq) req;
			Intent intent = new Intent();
			intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_ERR_CODE, payErrCode);
			intent.putExtra(EXTRA_PREPAY_ID, payReq.prepayId);
			intent.putExtra(EXTRA_EXT_DATA, payReq.extData);
			context.startActivity(intent);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
			resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
			resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
			handler.onResp(resp);
			return true;
		}
	}
}
