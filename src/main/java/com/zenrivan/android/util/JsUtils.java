/*
 * Calls JavaScript functions in a WebView by loading a javascript: URL of the form
 * method('arg',...). String arguments pass through escape, and int arguments are written inside
 * quotes, so every argument reaches the page as a string. The method name is inserted as is.
 */
package com.zenrivan.android.util;

import android.webkit.WebView;

/**
 * js调用
 */
public class JsUtils {

	private static JsUtils jsUtils = null;

	public static JsUtils getInstance() {
		if (jsUtils == null)
			jsUtils = new JsUtils();
		return jsUtils;
	}

	private JsUtils() {

	}

	/**
	 * 转义单引号和反斜杠，使参数能安全地放入JS单引号字符串中
	 */
	private static String escape(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again; for example, it's becomes it\'s. A null value comes back null and is
		// written as the word null inside the quotes.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	/**
	 * 
	 * [执行JS]
	 * 
	 * @param method
	 */
	public void exceteJs(WebView mWebView, String method) {
		mWebView.loadUrl("javascript:" + method + "()");
	}

	/**
	 * 
	 * [执行JS]
	 * 
	 * @param method
	 * @param flag
	 */
	public void exceteJs(WebView mWebView, String method, String flag) {
		mWebView.loadUrl("javascript:" + method + "('" + escape(flag) + "')");
	}

	/**
	 * 
	 * [执行JS]
	 * 
	 * @param method
	 * @param type
	 * @param flag
	 */
	public void exceteJs(WebView mWebView, String method, int type, String flag) {
		// type is written inside quotes, so exceteJs(view, "f", 2, "a") loads
		// javascript:f('2','a').
		mWebView.loadUrl("javascript:" + method + "('" + type + "','" + escape(flag) + "')");
	}

	/**
	 * 
	 * [执行JS]
	 * 
	 * @param method
	 * @param type
	 * @param remark
	 * @param orderNo
	 */
	public void exceteJs(WebView mWebView, String method, int type, String remark, String orderNo) {
		mWebView.loadUrl("javascript:" + method + "('" + type + "','" + escape(remark) + "','" + escape(orderNo) + "')");

	}

	/**
	 * 
	 * [执行JS]
	 * 
	 * @param method
	 * @param cityname
	 * @param flag
	 */
	public void exceteJs(WebView mWebView, String method, String cityname, String flag) {
		mWebView.loadUrl("javascript:" + method + "('" + escape(cityname) + "','" + escape(flag) + "')");
	}
	
	
	
}
