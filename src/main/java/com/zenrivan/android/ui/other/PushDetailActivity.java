/*
 * Shows a pushed page in a WebView. The intent supplies the URL under "pushurl", plus an optional
 * title, share URL and share text. Without a URL the screen shows a toast and closes. Otherwise
 * the WebView is configured and loaded, and a share button is added to the title bar only when a
 * share URL is present.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class PushDetailActivity extends MBaseActivity{

	@InjectView(id = R.id.content)
	private WebView webView;
	
	@InjectView(id = R.id.dprogress)
	ProgressBar mProgressBar;

	private String pushUrl = "";
	private Button mRightBtn;

	String shareContent = "";
	String shareUrl = "";
	String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_youzan);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setTitleTextSize(18);
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(30, 0, 30, 0);
		mAbTitleBar.setTitleText("详情");
		handleIntent();
	}

	private void handleIntent(){
		Intent intent = getIntent();
		if (intent != null) {
			pushUrl = intent.getStringExtra("pushurl");// 网址
			shareContent = intent.getStringExtra("shareContent");
			shareUrl = intent.getStringExtra("shareUrl");
			title = intent.getStringExtra("title");
			if (!TextUtils.isEmpty(pushUrl)) {
				init();
				// TextUtils.isEmpty also covers null, so the button appears only for a non-empty
				// share URL.
				if(shareUrl != null && !TextUtils.isEmpty(shareUrl)){
					initRightBtn();
				}
			} else {
				showToast("详情链接不存在");
				finish();
			}
		} else {
			showToast("详情链接不存在");
			finish();
		}
	}

	private void init(){
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setUseWideViewPort(true); // 适应分辨率
		setting.setLoadWithOverviewMode(true);
		// On API 19 and above, cached pages are used whenever present, even if stale, and the
		// network is used only when no cache entry exists.
		if (Build.VERSION.SDK_INT >= 19) { // android 4.4及以上
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.loadUrl(pushUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar is shown while progress is below 95 and hidden when the page finishes;
				// for example, a later navigation reporting 40 shows it again.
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
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean ret = false;
				// Back first walks the WebView history. When there is no history, returning false
				// lets the activity handle the key and close.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
					webView.goBack();
					ret = true;
				}
				return ret;
			}
		});
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Consuming the long click suppresses the WebView's default long-press behaviour.
				return true;
			}
		});
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View mRightView = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mRightBtn = (Button) mRightView.findViewById(R.id.tbtn);
		mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(mRightView);
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PushDetailActivity.this.showDialog(title,shareUrl,shareContent,"");
			}
		});
	}
	
	/**
	 * Opens the share dialog with the page title, share URL and share text, an empty image URL,
	 * and a listener that does nothing on either button.
	 */
	private void showDialog(String shareTitle, String shareUrl, String shareContent, String shareImageUrl) {
		Dialog.showShareDialog(PushDetailActivity.this, shareTitle, shareContent, shareUrl, shareImageUrl, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {
			}
			@Override
			public void cancel() {
			}
		}, null);
	}
	
}
