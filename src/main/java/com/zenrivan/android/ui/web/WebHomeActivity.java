/*
 * Opens the coach-booking web page in a WebView. The page is logged in through the URL, using the
 * user's id, fuId and a signature. The "type" extra picks the page; only type 1, which is also the
 * default, is supported, and any other value closes the screen before the WebView is set up. Back
 * steps through the web history before it leaves the screen.
 */
package com.zenrivan.android.ui.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ab.util.AbMd5;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 网页首页："type"为1时打开陪练页面（登录方式同游艇预定）
 */
public class WebHomeActivity extends MBaseActivity {

	@InjectView(id = R.id.web)
	private WebView mWebView;
	@InjectView(id = R.id.dprogress)
	ProgressBar mProgressBar;

	private String homeUrl = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_web_home);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		// A missing "type" extra counts as 1.
		int type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			mAbTitleBar.setTitleText("陪练");
			// The signature is the lowercase MD5 of "fuId=…&userId=…" plus a fixed suffix; the two
			// ids must appear in that order for the signature to match.
			homeUrl = Constant.GetOperationUrl()
					+ "sparringLogin.htm?userId=" + MApplication.user.mid
					+ "&fuId=" + MApplication.user.fuId + "&sign="
					+ AbMd5.MD5("fuId=" + MApplication.user.fuId + "&userId="
							+ MApplication.user.mid + "YOUR_SIGN_SALT").toLowerCase();
		} else {
			// Returning right away skips the WebView setup, so no page loads.
			finish();
			return;
		}
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		// Wide viewport and overview mode together fit the page to the screen width.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				// Hides the bar when loading reaches 100 and shows it again on the next load.
				mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
			}
		});
		mWebView.loadUrl(homeUrl);
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
