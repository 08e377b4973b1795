/*
 * Shows a fixed intro web page and a submit button that opens the sign-up form (OneActivity). The
 * "tip" extra received here is passed on unchanged, so the sign-up form shows the same tip
 * whichever route led to it.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneDetailIntro extends MBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.content)
	private WebView mWebView;
	@InjectView(id = R.id.submit)
	private Button mSubmit;
	private Button mBtnRight;
	private String tips = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_detatil_intro);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleText("一战到底");
		initLoginBtn();
		init();
		// The page address is fixed and does not depend on the incoming extras.
		mWebView.loadUrl("http://www.company.example/html/yizhandaodi/intro.html");
		mSubmit.setOnClickListener(this);
	}

	private void init() {

		Intent i = getIntent();
		if (i != null) {
			// getStringExtra gives null when "tip" is absent, replacing the "" default;
			// OneActivity handles null and "" the same way.
			tips = i.getStringExtra("tip");
		}

	}

	private void initLoginBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right, null);
		mBtnRight = (Button) v.findViewById(R.id.tbtn);
		mAbTitleBar.addRightView(v);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.submit:
			Intent i = new Intent();
			i.setClass(OneDetailIntro.this, OneActivity.class);
			i.putExtra("tip", tips);
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
