/*
 * Displays a fixed web page inside a WebView under a title bar styled like the app's other
 * screens.
 */
package com.zenrivan.android.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrivan.android.R;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AboutGSTActivity extends MBaseActivity {
	@InjectView(id=R.id.wv_about)
	WebView mWvAbout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_about);
		mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
        mAbTitleBar.setTitleText("关于示例应用");
        mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if stale, and
		// goes to the network only otherwise; the plain WebViewClient keeps link navigation inside
		// this view instead of handing it to a browser.
		mWvAbout.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWvAbout.setWebViewClient(new WebViewClient());
		mWvAbout.loadUrl("http://www.company.example/index.php?c=index&a=aboutusMobile");
		
	}
}
