/*
 * Shows the company "about" page in a WebView that reuses a cached copy when one exists.
 */
package com.zenrivan.android.ui.other;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AboutGSTActivity extends MBaseActivity {
	@InjectView(id = R.id.wv_about)
	WebView mWvAbout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_about);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
	
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("关于示例公司");
		// LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
		// network only when nothing is cached.
		mWvAbout.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// A plain WebViewClient keeps link navigation inside this WebView.
		mWvAbout.setWebViewClient(new WebViewClient());
		mWvAbout.loadUrl("http://www.company.example/index.php?c=index&a=aboutusMobile");
	}
}
