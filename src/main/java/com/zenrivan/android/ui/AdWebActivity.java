/*
 * Shows an ad's web page inside a WebView. onCreate calls init and then doData, in that order.
 * init reads the Ad passed as the "ad" extra into the url, name and share fields. doData depends
 * on those fields: it builds the share link, adds the share button and loads the page.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ad;
import com.zenrivan.android.view.Dialog;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class AdWebActivity extends MBaseActivity {

	@InjectView(id = R.id.content)
	WebView web;

	private Button mBtnShare;

	/**
	 * These stay empty when the intent carries no Ad, and in that case no page is loaded.
	 */
	String url = "";
	String name = "";
	String shareContent = "";
	String shareLinkUrl = "";
	String staticUrl = "";
	
	private Ad mAd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ad);
		mAbTitleBar.setTitleText("活动详情");
		mAbTitleBar = getTitleBar();

		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);

		init();
		doData();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			mAd = (Ad) getIntent().getSerializableExtra("ad");
			if (mAd != null) {
				name = mAd.getName();
				url = mAd.getLinkUrl();
				shareContent = mAd.getShareContent();
				shareLinkUrl = mAd.getShareLinkUrl();
				// With isAdd equal to 1, the user's id and mobile are appended with "&", which
				// presumes the link already has a query string.
				if (mAd.getIsAdd() == 1) {
					url = url + "&userId=" + MApplication.user.mid + "&mobile=" + MApplication.user.mobile;
				}

			}

		}
	}

	private void doData() {
		// The share button appears only when the ad has a share link. staticUrl adds uid, mobile
		// and invitationCode to that link.
		if (shareLinkUrl != null && !"".equals(shareLinkUrl)) {
			staticUrl = shareLinkUrl + "&uid=" + MApplication.user.mid + "&mobile=" + MApplication.user.mobile+"&invitationCode="+MApplication.user.invitationCode ;
			initRightBtn();
		}
		
		// With an empty url the WebView is left unconfigured and nothing loads.
		if (!TextUtils.isEmpty(url)) {
			web.setWebViewClient(new WebViewClient() {
				
				public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
					view.loadUrl(url);
					return true;
				}
			});

			WebSettings setting = web.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setBuiltInZoomControls(true);
			setting.setDisplayZoomControls(false);
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);

			web.loadUrl(url);

			// Returning false when there is no page history lets the Back key fall through to the
			// activity and close it.
			web.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if ((event.getAction() == KeyEvent.ACTION_DOWN)
							&& (keyCode == KeyEvent.KEYCODE_BACK)
							&& web.canGoBack()) {
						web.goBack(); // goBack()表示返回WebView的上一页面
						return true;
					}
					return false;
				}
			});
		}
	}
    

	/**
	 * 分享
	 */
	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View rightViewDetail = mInflater.inflate(R.layout.view_top_right, null);
		mBtnShare = (Button) rightViewDetail.findViewById(R.id.tbtn);
		mBtnShare.setText("分享");
		mAbTitleBar.addRightView(rightViewDetail);
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trailing empty string and the no-op confirm and cancel mean the dialog's
				// result is ignored here.
				Dialog.showShareDialog(AdWebActivity.this, name, shareContent,
						staticUrl, "", new Dialog.DialogClickListener() {
							
							@Override
							public void confirm() {
								
							}
							
							@Override
							public void cancel() {
								
							}
						});
			}
		});
	}
	
}
