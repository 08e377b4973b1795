// Stand-in for the Youzan shop SDK's YouzanJsHelper (not served by any registry): written from this
// app's calls. The Youzan service is not reached: nothing is passed to the page, and no URL is taken
// over for a WeChat payment.
package com.youzan.sdk;

import android.app.Activity;
import android.webkit.WebView;

public class YouzanJsHelper {

	public static void passUserInfoToJs(WebView webView, String userId, String nickName, String userName, int gender, String telephone, String avatar) {
	}

	public static void setWebReady(WebView webView) {
	}

	public static boolean handlerWapWeixinPay(Activity activity, String url) {
		return false;
	}

	public static void sharePage(WebView webView) {
	}
}
