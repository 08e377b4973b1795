/*
 * Shows an ad or campaign page in a WebView and, when the ad allows sharing, adds a share button
 * to the title bar. onCreate runs init, which copies the Serializable "ad" extra into the string
 * fields, and then doData, which decides on the share button and configures and loads the WebView.
 * A share click picks the link from the ad's share status (1 to 6), either the configured share
 * link or the page currently shown. Statuses 5 and 6 first fetch the title, text and picture from
 * the server. Every path ends in show, which opens the share dialog using the fields the click
 * handler and callbacks share.
 */
package com.zenrivan.android.ui.other;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ad;
import com.zenrivan.android.bean.AdContent;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 活动详情页
 */
public class ADWebViewActivity extends MBaseActivity {

	@InjectView(id = R.id.content)
	WebView web;

	/**
	 * All of these default to "", so when there is no "ad" extra the checks in doData see an empty
	 * URL and share link and nothing is loaded or shown.
	 */
	String url = "", name = "", shareContent = "", shareLinkUrl = "",
			imageurl = "", url1 = "", staticUrl = "";
	private Ad mAd = null;

	private Button mBtnShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_ad);
		mAbTitleBar.setTitleText("活动详情");
		mAbTitleBar=getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
	
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		init();
		doData();
	}

	private void init() {
	
		Intent intent = getIntent();
		if (intent != null) {
			// The ad must arrive as a Serializable extra under the key "ad"; without it every
			// field keeps its empty default.
			mAd = (Ad) getIntent().getSerializableExtra("ad");
			if (mAd != null) {
				name = mAd.getName();
				url = mAd.getLinkUrl();
				shareContent = mAd.getShareContent();
				shareLinkUrl = mAd.getShareLinkUrl();
				imageurl = mAd.getSharePic();
				// When isAdd is 1, the user's mid and mobile are appended with '&', which extends
				// an existing query string on the link URL.
				if (mAd.getIsAdd() == 1) {
					url = url + "&userId=" + MApplication.user.mid + "&mobile="
							+ MApplication.user.mobile;
				}
				// The "&app=true" flag is removed so the link handed to the share dialog does not
				// carry it.
				if (shareLinkUrl != null && shareLinkUrl.contains("&app=true")) {
					shareLinkUrl = shareLinkUrl.replace("&app=true", "");
				}
			}

		}
		// These are static fields, so setting the key names to "err", "msg" and "data" affects
		// every later response parse in the process, not only this screen's share-content request.
		Response.STATUS = "err";
		Response.MESSAGE = "msg";
		Response.DATA = "data";
	}

	private void doData() {
		// The share button appears only for a non-empty share link and a share status other than
		// 0.
		if (shareLinkUrl != null && !"".equals(shareLinkUrl)
				&& mAd.getShareStatus() != 0) {
			if (MApplication.islogin && MApplication.user != null) {
				staticUrl = shareLinkUrl + "&uid=" + MApplication.user.mid
						+ "&mobile=" + MApplication.user.mobile
						+ "&invitationCode="
						+ MApplication.user.invitationCode;
			}
			initRightBtn();
		}

		if (!TextUtils.isEmpty(url)) {
			// Returning false lets the WebView load tapped links itself instead of handing them to
			// another app.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return false;
				}
			});

			WebSettings setting = web.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setBuiltInZoomControls(true);
			setting.setDisplayZoomControls(false);
			// The wide viewport together with overview mode scales the page to fit the screen
			// width.
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);
			// LOAD_NO_CACHE fetches every page from the network. DOM storage is turned on for
			// pages that use localStorage.
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

			setting.setDomStorageEnabled(true);

			web.loadUrl(url);

			// 返回键在网页内后退
			web.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back is consumed only on key-down and only while the WebView has history.
					// Otherwise it returns false and the activity handles back normally and
					// closes.
					boolean result = false;
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if (web.canGoBack()) {
								web.goBack();
								result = true;
							}
						}
					}
					return result;
				}
			});
		}
	}

	private void initRightBtn() {
		// Clearing first keeps a repeated call from stacking several share buttons.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mBtnShare = (Button) v.findViewById(R.id.tbtn);
		mBtnShare.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(v);
		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Statuses 3 to 6 build the link from the page currently shown, so the click is
				// ignored until the WebView reports a URL.
				if (mAd.getShareStatus() >= 3 && mAd.getShareStatus() <= 6 && web.getUrl() == null) {
					return;
				}
				// Status 3 uses the current page without the app flag and adds the user params
				// unless "&userId=" is already there. For example, "p?id=7&app=true" becomes
				// "p?id=7&userId=<mid>&mobile=<mobile>".
				if (mAd.getShareStatus() == 3) {
					String u = web.getUrl();
					if (u.contains("&app=true")) {
						u = u.replace("&app=true", "");
					}
					if (u.contains("&userId=")) {
						url1 = u;
					} else {
						url1 = u + "&userId=" + MApplication.user.mid
								+ "&mobile=" + MApplication.user.mobile;
					}
					show(name, shareContent, url1, imageurl);
				} else if (mAd.getShareStatus() == 4) {
					String u = web.getUrl();
					if (u.contains("&app=true")) {
						u = u.replace("&app=true", "");
					}
					url1 = u;
					show(name, shareContent, url1, imageurl);
				} else if (mAd.getShareStatus() == 1) {
					// Status 1 appends the user params to the configured share link and shares
					// that.
					shareLinkUrl = shareLinkUrl + "&userId="
							+ MApplication.user.mid + "&mobile="
							+ MApplication.user.mobile;
					url1 = shareLinkUrl;
					show(name, shareContent, url1, imageurl);

				} else if (mAd.getShareStatus() == 2) {
					// Status 2 shares the configured share link unchanged.
					url1 = shareLinkUrl;
					show(name, shareContent, url1, imageurl);
				} else if (mAd.getShareStatus() == 5) {
					// Status 5 builds the share URL as status 3 does. It also asks the server for
					// share text at frontUrl plus the current page's query string: for "p?id=7",
					// hurl becomes frontUrl + "?id=7".
					String hurl = mAd.getFrontUrl();
					String curUrl = web.getUrl();

					int index = curUrl.indexOf("?");
					if (curUrl.contains("&app=true")) {
						curUrl = curUrl.replace("&app=true", "");
					}
					if (curUrl.contains("&userId=")) {
						url1 = curUrl;
					} else {
						url1 = curUrl + "&userId=" + MApplication.user.mid
								+ "&mobile=" + MApplication.user.mobile;
					}

					if (index >= 0) {
						hurl += (curUrl.substring(index, curUrl.length()));
					}
					MobileApi3.getInstance().getShareContent(ADWebViewActivity.this, new DataRequestCallBack<AdContent>(
							ADWebViewActivity.this) {

						@Override
						public void onSuccess(boolean ischache,
								AdContent ac) {
							// Non-null server data replaces the title, text and picture. A null
							// result or a failure falls back to the ad's own values, so the dialog
							// opens in every case.
							removeProgressDialog();
							if (ac != null) {
								name = ac.getTitle();
								shareContent = ac.getContent();
								imageurl = ac.getPic();
								show(name, shareContent, url1, imageurl);
							} else {
								show(name, shareContent, url1, imageurl);

							}
						}

						@Override
						public void onStart() {
							// The progress dialog spans from onStart until onSuccess or onFailure
							// removes it.
							showProgressDialog();
						}

						@Override
						public void onFailure(String error) {
							removeProgressDialog();
							show(name, shareContent, url1, imageurl);
						}

					}, hurl);
				} else if (mAd.getShareStatus() == 6) {
					// Status 6 fetches share text like status 5 but shares the current page
					// without adding user params.
					String hurl = mAd.getFrontUrl();
					String curUrl = web.getUrl();

					int index = curUrl.indexOf("?");
					if (curUrl.contains("&app=true")) {
						curUrl = curUrl.replace("&app=true", "");
					}
					if (index >= 0) {
						hurl += (curUrl.substring(index, curUrl.length()));
					}

					url1 = curUrl;
					MobileApi3.getInstance().getShareContent(ADWebViewActivity.this, new DataRequestCallBack<AdContent>(
							ADWebViewActivity.this) {

						@Override
						public void onSuccess(boolean ischache,
								AdContent ac) {
							removeProgressDialog();
							if (ac != null) {
								name = ac.getTitle();
								shareContent = ac.getContent();
								imageurl = ac.getPic();
								show(name, shareContent, url1, imageurl);
							} else {
								show(name, shareContent, url1, imageurl);

							}
						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(String error) {
							removeProgressDialog();
							show(name, shareContent, url1, imageurl);
						}

					}, hurl);
				}
			}
		});

	}

	/**
	 * The parameters shadow the fields of the same names. The dialog's confirm and cancel
	 * callbacks do nothing, so closing it leaves the page as it is.
	 */
	private void show(String name, String shareContent, String staticUrl,
			String imageurl) {
		Log.e("show", staticUrl);
		Dialog.showShareDialog(this, name, shareContent, staticUrl, imageurl,
				new Dialog.DialogClickListener() {

					@Override
					public void confirm() {

					}

					@Override
					public void cancel() {

					}
				}, null);

	}
}
