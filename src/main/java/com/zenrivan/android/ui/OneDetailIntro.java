/*
 * Shows the event's intro as a fixed web page in a WebView and offers a submit button that opens
 * the registration form. The "tip" extra received from the caller is kept in tips and forwarded
 * unchanged, so OneActivity gets the same tip whether it is reached directly or through this page.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.zenrivan.android.R;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class OneDetailIntro extends MBaseActivity implements View.OnClickListener {
	private Button mBtnRight;
	@InjectView(id = R.id.submit)
	private Button mSubmit;
	@InjectView(id = R.id.content)
	private WebView mWebView;
	
	/**
	 * Replaced in init by the "tip" extra; getStringExtra yields null when that extra is absent,
	 * so the forwarded value can be null.
	 */
	private String tips="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_one_detatil_intro);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.color.black);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.setTitleText("一战到底");
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		initLoginBtn();
		init();
		mWebView.loadUrl("http://www.booking.example/html/yizhandaodi/intro.html");
		mSubmit.setOnClickListener(this);
	}
	
	private void init(){
		Intent i = getIntent();
		if (i!=null) {
			tips=i.getStringExtra("tip");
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
			i.setClass(this, OneActivity.class);
			i.putExtra("tip", tips);
			startActivity(i);
			break;
			
		}
		
	}
}
