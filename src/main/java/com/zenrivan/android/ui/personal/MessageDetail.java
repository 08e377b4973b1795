/*
 * Shows a message page in a WebView, taking its title, page address and share data from the
 * launching Intent. init() reads those extras, sets the title bar, configures and loads the page,
 * and adds a share button when a share link is given. It also registers a JavaScript bridge so the
 * page can open the share dialog itself. loadData() requests a broadcast message's detail while
 * showing a progress dialog.
 */
package com.zenrivan.android.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.net.MobileApi3;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class MessageDetail extends MBaseActivity {

	@InjectView(id = R.id.content)
	WebView web;

	private String name, url;
	private String bmId;
	private String shareContent;
	private String shareLinkUrl;
	/**
	 * 分享按钮
	 */
	private Button mBtnShare;
	/**
	 * Stays empty unless init() finds a share link; the share button's dialog sends this augmented
	 * address rather than shareLinkUrl itself.
	 */
	String staticUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_msg_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		if (intent != null) {
			name = intent.getStringExtra("name");
			url = intent.getStringExtra("url");
			bmId = intent.getStringExtra("bmId");
			shareContent = intent.getStringExtra("sharecontent");
			shareLinkUrl = intent.getStringExtra("shareurl");
			Log.e("url", url);
		}

		// A missing or empty "name" extra falls back to the fixed default title.
		if (TextUtils.isEmpty(name)) {
			mAbTitleBar.setTitleText("消息详情");
		} else {
			mAbTitleBar.setTitleText(name);
		}

		// The WebView is configured and loaded only for a non-empty url, but the JavaScript bridge
		// below is registered either way.
		if (!TextUtils.isEmpty(url)) {
			WebSettings setting = web.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setBuiltInZoomControls(true);
			setting.setDisplayZoomControls(false);
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存的资源
			web.setWebViewClient(new WebViewClient());
			web.loadUrl(url);
		}

		if (!TextUtils.isEmpty(shareLinkUrl)) {
			// The user fields are joined with "&", so a link such as "p?id=5" becomes
			// "p?id=5&uid=…&mobile=…&invitationCode=…".
			staticUrl = shareLinkUrl + "&uid=" + MApplication.user.mid
					+ "&mobile=" + MApplication.user.mobile + "&invitationCode="
					+ MApplication.user.invitationCode;
			initRightBtn();
		}

		// Page scripts reach this object as "ios" and call ios.iosZTAuctionction(link, title,
		// content, pic) to open the share dialog.
		web.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void iosZTAuctionction(final String linkUrl, final String title,
					String content, final String pic) {
				// An empty description is replaced by the title, so the dialog always has text to
				// share.
				if (TextUtils.isEmpty(content)) {
					content = title;
				}
				final String shareContent = content;
				// The page calls in on the bridge's own thread; dialogs need the main one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog.showShareDialog(MessageDetail.this, title, shareContent,
								linkUrl, pic, new Dialog.DialogClickListener() {

									@Override
									public void confirm() {
									}

									@Override
									public void cancel() {
									}
								}, null);
					}
				});
			}
		}, "ios");
	}

	private void initRightBtn() {
		// Clearing first leaves the share button as the only right-hand view.
		mAbTitleBar.clearRightView();
		View rightView = mInflater.inflate(R.layout.view_top_right, null);
		mBtnShare = (Button) rightView.findViewById(R.id.tbtn);
		mBtnShare.setText("分享");
		mAbTitleBar.addRightView(rightView);
		Log.i("分享地址", shareLinkUrl);
		// 绑定分享点击事件
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares the page title and Intent share text with the augmented link and no
				// picture; both listener callbacks do nothing after the dialog closes.
				Dialog.showShareDialog(MessageDetail.this, name, shareContent,
						staticUrl, "", new Dialog.DialogClickListener() {

							@Override
							public void confirm() {
							}

							@Override
							public void cancel() {
							}
						}, null);
			}
		});
	}

	private void loadData(String url) {
		// The progress dialog opens in onStart and is removed on both success and failure; a
		// failure also shows its message as a toast.
		MobileApi3.getInstance().detailBroadcastMessage(this,
				new DataRequestCallBack<MessageCenter>(this) {

					@Override
					public void onSuccess(boolean fromCache, MessageCenter data) {
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onFailure(String message) {
						removeProgressDialog();
						showToast(message);
					}
				}, url);
	}

}
