/*
 * Shows one message as a web page loaded from the intent's "url" extra. The title bar shows the
 * "name" extra, or a default title when it is empty. When a share link is supplied, the user's id,
 * mobile and invitation code are appended to it, and a share button is added to the title bar to
 * open the share dialog with that link. loadData wraps a detail request in a progress dialog.
 */
package com.zenrivan.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.MessageCenter;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.umeng.socialize.utils.Log;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 消息详情
 * */
public class MessageDetail extends MBaseActivity {

	private String name;
	private String url;
	@InjectView(id = R.id.content)
	WebView web;

	private Button mBtnShare;

	/**
	 * Stays empty unless a share link was passed; it becomes the link handed to the share dialog.
	 */
	String staticUrl = "";
	private String bmId;
	private String shareLinkUrl;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_msg_detail);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleTextMargin(20, 0, 0, 0);
		mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
		init();

	}

	private void init() {
		Intent intent = getIntent();
		// With no intent every extra stays null, so the default title is used and neither the page
		// nor the share button is set up.
		if (intent != null) {
			name = intent.getStringExtra("name");
			url = intent.getStringExtra("url");
			bmId = intent.getStringExtra("bmId");
			shareLinkUrl = intent.getStringExtra("shareurl");
			shareContent = intent.getStringExtra("sharecontent");
		}

		if (TextUtils.isEmpty(name)) {
			mAbTitleBar.setTitleText("消息详情");
		} else {
			mAbTitleBar.setTitleText(name);
		}
		// 先显示WebView
		if (!TextUtils.isEmpty(url)) {
			// Uses a cached copy of the page whenever one exists and goes to the network only
			// otherwise.
			web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// Setting a plain WebViewClient keeps followed links inside this WebView instead of
			// handing them to a browser.
			web.setWebViewClient(new WebViewClient());
			web.loadUrl(url);
		}
		if (!TextUtils.isEmpty(shareLinkUrl)) {
			// Appends with "&", so the share link is expected to carry a query already; for
			// example "…?id=5" becomes "…?id=5&uid=…&mobile=…&invitationCode=…". MApplication.user
			// must be set here.
			staticUrl = shareLinkUrl + "&uid=" + MApplication.user.mid
					+ "&mobile=" + MApplication.user.mobile
					+ "&invitationCode=" + MApplication.user.invitationCode;
			initRightBtn();
		}
	}

	private void initRightBtn() {
		// Clears the right side first so exactly one share button is shown.
		mAbTitleBar.clearRightView();
		View mRightViews = mInflater.inflate(R.layout.view_top_right, null);
		mBtnShare = (Button) mRightViews.findViewById(R.id.tbtn);
		mBtnShare.setText("分享");
		mAbTitleBar.addRightView(mRightViews);

		Log.i("分享地址", shareLinkUrl);
		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets the title, share text and the user-tagged link; both its
				// callbacks are empty.
				Dialog.showShareDialog(MessageDetail.this, name, shareContent,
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

	private void loadData(String url) {
		// onStart shows the progress dialog; success only closes it, and failure also shows the
		// message as a toast.
		DataRequestCallBack<MessageCenter> cb = new DataRequestCallBack<MessageCenter>(
				this) {

			@Override
			public void onSuccess(boolean isCache, MessageCenter result) {
				removeProgressDialog();
			}

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFailure(String msg) {
				removeProgressDialog();
				showToast(msg);
			}
		};
		MobileApi3.getInstance().detailBroadcastMessage(this, cb, url);
	}

}
