/*
 * Loads the user agreement page into a WebView with its default settings.
 */
package com.zenrivan.android.ui.other;

import android.os.Bundle;
import android.webkit.WebView;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AgreementActivity extends MBaseActivity{

	@InjectView(id = R.id.content)
	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_agreement);
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
	
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("用户协议");
		String url="http://www.company.example/static/agreement_mobile.html";
		// No WebViewClient is set, so by WebView's default, tapped links are offered to other apps
		// instead of loading here.
		web.loadUrl(url);
	}
}
