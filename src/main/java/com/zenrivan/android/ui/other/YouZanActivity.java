/*
 * Hosts an in-app shop page in a WebView under a custom title bar with a close logo and a share
 * button. init configures the WebView and loads either the URL passed in the pushurl extra or a
 * login URL built from the user's mobile. It also wires progress, back-key and long-press
 * handling. initRightBtn adds the share button, which opens the share dialog for whatever page is
 * currently shown.
 */
package com.zenrivan.android.ui.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.view.Dialog;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class YouZanActivity extends MBaseActivity {
	@InjectView(id = R.id.content)
	private WebView webView;
	@InjectView(id = R.id.dprogress)
	ProgressBar mProgressBar;

	private Button mRightBtn;
	String title = "";
	String desc = "";
	String link = "";
	String imageUrl = "";
	private String pushUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_youzan);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleTextSize(18);
		mAbTitleBar.setLogo(R.drawable.left_closex);
		ImageView logo = mAbTitleBar.getLogoView();
		// The logo is shrunk to a 25 dp square, pinned left and centred vertically with an 8 dp
		// left margin.
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(ScreenUtil.dp2px(this, 25.0F),
				ScreenUtil.dp2px(this, 25.0F));
		logo.setScaleType(ImageView.ScaleType.CENTER);
		ll.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ll.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.leftMargin = ScreenUtil.dp2px(this, 8.0F);
		logo.setLayoutParams(ll);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(30, 0, 30, 0);
		mAbTitleBar.setTitleText("中天商城");
		init();
		initRightBtn();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init() {
		WebSettings setting = webView.getSettings();
		// JavaScript is on and pages fit the screen width. Zoom works by gesture without on-screen
		// buttons, and nothing is served from cache.
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		String url = Constant.GetShopUrl() + "?act=login&returnurl=/mobile&user_name="+ MApplication.user.mobile;
		System.out.println(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the bar once a page finishes; onProgressChanged shows it again whenever
				// progress is below 95.
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		});
		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				super.onReceivedTitle(view, t);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress < 95) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		};
		webView.setWebChromeClient(webChromeClient);
		Intent intent = getIntent();
		if (intent != null) {
			pushUrl = intent.getStringExtra("pushurl");
			// A non-empty pushurl extra replaces the default login page, and an absent or empty
			// one falls back to it.
			if (TextUtils.isEmpty(pushUrl)) {
				System.out.println(url);
				webView.loadUrl(url);
			} else {
				System.out.println(pushUrl);
				webView.loadUrl(pushUrl);
			}
		} else {
			webView.loadUrl(url);
		}
		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back steps through web history while there is any; with none left, the key is
				// not consumed and the activity handles it.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
						&& webView.canGoBack()) {
					webView.goBack();
					ret = true;
				}
				return ret;
			}
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming every long click stops the WebView's default long-press behaviour,
				// such as text selection.
				return true;
			}
		});
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mRightBtn = (Button) v.findViewById(R.id.tbtn);
		mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(v);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the page currently displayed, which may differ from the first loaded URL
				// after navigation.
				show("中天商城", webView.getUrl(), imageUrl);
			}
		});
	}
	private void show(String title, String link, String imageUrl) {
		// The same title is passed as both title and description, and both dialog callbacks do
		// nothing.
		Dialog.showShareDialog(this, title, title, link, imageUrl, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
			}

			@Override
			public void cancel() {
			}
		}, null);
	}
}
