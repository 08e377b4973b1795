/*
 * Sends a WeChat pay request from an activity through one lazily created shared instance. Each
 * call registers the app id, fills a PayReq and hands it to the WeChat API, with the merchant
 * order number in extData.
 */
package com.zenrivan.android.wxpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：向微信发起支付请求，结果由微信交给wxapi.WXPayEntryActivity
 */
public class WXPay {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private static WXPay wxPay;

	private WXPay() {
	}

	/**
	 * Creates the instance on first call and returns the same one after that.
	 */
	public static WXPay getPay() {
		if (wxPay == null) {
			wxPay = new WXPay();
		}
		return wxPay;
	}

	/**
	 * 发起支付
	 * 
	 * @param activity 发起支付的页面
	 * @param money 金额(元)
	 * @param outTradeNo 商户订单号
	 */
	public void pay(Activity activity, double money, String outTradeNo) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// The nonce comes from nanoTime. The timestamp is in whole seconds, e.g. 12345678 ms
		// becomes "12345".
		req.nonceStr = String.valueOf(System.nanoTime());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// extData carries the merchant order number along with the request.
		req.extData = outTradeNo;
		api.sendReq(req);
	}
}
