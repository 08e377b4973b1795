/*
 * Creates a new instance wrapping the given Activity on each getAlipay call. Payment results go to
 * a PayCallBack through a posted Runnable, not as a return value.
 */
package com.zenrivan.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 支付宝支付。支付宝客户端在此为替身：支付不会完成，结果为用户取消(6001)
 */
public class Alipay {

	/** 用户中途取消 **/
	public static final int RESULT_CANCEL = 6001;

	private Activity activity;
	/**
	 * Bound to the main looper, so the callback always runs on the UI thread. When doPay is called
	 * from that thread, the result arrives only after doPay has returned.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private Alipay(Activity activity) {
		this.activity = activity;
	}

	public static Alipay getAlipay(Activity activity) {
		return new Alipay(activity);
	}

	/**
	 * 发起支付
	 * 
	 * @param outTradeNo 商户订单号
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额
	 * @param notifyUrl 服务器异步通知地址
	 * @param callBack 支付结果
	 */
	public void doPay(String outTradeNo, String subject, String body, String price,
			String notifyUrl, final PayCallBack callBack) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A null callback receives no result.
				if (callBack != null) {
					callBack.payError("支付取消", RESULT_CANCEL);
				}
			}
		});
	}
}
