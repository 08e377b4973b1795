/*
 * Shows the "more apps" web page from the operations server in a WebView with JavaScript enabled.
 */
package com.zenrivan.android.ui.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivan.android.Constant;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 更多应用：网页
 */
public class MoreAppActivity extends MBaseActivity {

	@InjectView(id = R.id.content)
	WebView web;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ad);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("更多应用");
		WebSettings setting = web.getSettings();
		setting.setJavaScriptEnabled(true);
		// With a plain WebViewClient set, links the user taps load inside this WebView instead of
		// opening an external browser.
		web.setWebViewClient(new WebViewClient());
		// The page address is the operations base URL with "moreApp.htm" appended.
		web.loadUrl(Constant.GetOperationUrl() + "moreApp.htm");
	}
}
