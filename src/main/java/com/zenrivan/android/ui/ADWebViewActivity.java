/*
 * Shows an ad's page in a WebView and offers a share button whose link and text depend on the ad's
 * share status. onCreate runs init, which reads the Ad extra into the url and share fields, and
 * then doData, which adds the share button only when a share link exists and loads the page only
 * when the url is non-empty. The click handler builds url1 either from the stored share link or
 * from the page currently shown, and for statuses 5 and 6 first fetches title, text and picture
 * from the server.
 */
package com.zenrivan.android.ui;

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
import com.zenrivan.android.MobileApi3;
import com.zenrivan.android.R;
import com.zenrivan.android.bean.Ad;
import com.zenrivan.android.bean.AdContent;
import com.zenrivan.android.view.Dialog;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ADWebViewActivity extends MBaseActivity { 
	@InjectView(id = R.id.content)
	WebView web;
	/**
	 * Fields default to empty strings so concatenation and isEmpty checks work when no Ad extra
	 * arrives; statuses 5 and 6 overwrite the share fields with the server reply.
	 */
	String url = "";
	String name = "";
	String shareContent = "";
	String shareLinkUrl = "";
	String imageurl = "";
	private Button mBtnShare;
	String url1 = "";
	String staticUrl = "";
	private Ad ad = null;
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
		if(intent!=null){ 
			ad= (Ad) getIntent().getSerializableExtra("ad");
			if(ad!=null){
				name = ad.getName();
				url = ad.getLinkUrl();
				shareContent = ad.getShareContent();
				shareLinkUrl = ad.getShareLinkUrl();
				imageurl =ad.getSharePic();
				// With isAdd equal to 1, the user's mid and mobile are appended, joined with "&",
				// so they form query parameters only when linkUrl already contains "?".
				if(ad.getIsAdd()==1){
					url=url+"&userId="+MApplication.user.mid+"&mobile="+MApplication.user.mobile;
				}
				if(shareLinkUrl!=null&&shareLinkUrl.contains("&app=true")){
				shareLinkUrl=shareLinkUrl.replace("&app=true", "");
				}
			}
		}
		// These static Response fields are set on each launch, before the share button can issue
		// any getShareContent request.
		Response.STATUS = "err";
		Response.MESSAGE = "msg";
		Response.DATA = "data";
	}

	private void doData() {
		// The share button is installed only when the ad has a non-empty share link; otherwise no
		// right-side view is added.
		if(shareLinkUrl!=null&&!"".equals(shareLinkUrl)){
		staticUrl = shareLinkUrl;
		staticUrl = staticUrl + "&uid=" + MApplication.user.mid + "&mobile="
				+ MApplication.user.mobile + "&invitationCode="
				+ MApplication.user.invitationCode;
		initRightBtn();
		}
		if(!TextUtils.isEmpty(url)){
			// Returning true after loading the url in the same view keeps every followed link
			// inside this WebView, which the back-key handler below then walks back through.
			web.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
			// Back presses first step through the WebView's history; only when no earlier page
			// remains does the key fall through to the activity.
			web.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& web.canGoBack()) { 
							web.goBack();
							return true;
						}
					}
					return false;
				}
			});
		}
	}

	private void initRightBtn() {
		mAbTitleBar.clearRightView();
		View rightViewtext = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mBtnShare = (Button) rightViewtext.findViewById(R.id.tbtn);
		mBtnShare.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(rightViewtext);
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Statuses 3 to 6 build the link from the page currently shown, so the click does
				// nothing until the WebView has a URL.
				if(ad.getShareStatus()>=3&&ad.getShareStatus()<=6&&web.getUrl()==null){
					return;
				}
				// Status 3 shares the current page without the "&app=true" marker and adds userId
				// and mobile unless a userId parameter is already present; status 4 shares it with
				// only the marker removed.
				if(ad.getShareStatus()==3){
					String m_url = web.getUrl();
					if(m_url.contains("&app=true")){
						m_url = m_url.replace("&app=true", "");
					}
					if(m_url.contains("&userId=")){
						url1 = m_url;
					}else{
						url1 = m_url + "&userId=" + MApplication.user.mid
								+ "&mobile=" + MApplication.user.mobile;
					}
					show(name, shareContent, url1, imageurl);
				}else if(ad.getShareStatus()==4){
					String m_url = web.getUrl();
					if(m_url.contains("&app=true")){
						m_url = m_url.replace("&app=true", "");
					}
					url1 = m_url;
					show(name, shareContent, url1, imageurl);
				}else if(ad.getShareStatus()==1){
					// Status 1 appends the user parameters to shareLinkUrl itself; the contains
					// check stops repeated clicks from appending them twice. Status 2 shares the
					// link unchanged.
					if(!shareLinkUrl.contains("&userId=")){
						shareLinkUrl += "&userId=" + MApplication.user.mid
								+ "&mobile=" + MApplication.user.mobile;
					}
					url1 = shareLinkUrl;
					show(name, shareContent, url1, imageurl);
				}else if(ad.getShareStatus()==2){
					url1 = shareLinkUrl;
					show(name, shareContent, url1, imageurl);
				}
				else if(ad.getShareStatus()==5){
					String hurl = ad.getFrontUrl();
					String m_url = web.getUrl();
					// index is taken before the marker is removed, which still lands on the "?"
					// when the marker follows it: for x?id=7&app=true, hurl becomes frontUrl +
					// "?id=7"; without a "?" the front URL is requested unchanged.
					int index = m_url.indexOf("?");
					if(m_url.contains("&app=true")){
						m_url = m_url.replace("&app=true", "");
					}
					if(m_url.contains("&userId=")){
						url1 = m_url;
					}else{
						url1 = m_url + "&userId=" + MApplication.user.mid
								+ "&mobile=" + MApplication.user.mobile;
					}
					if(index>=0){
						hurl=hurl+(String) m_url.subSequence(index, m_url.length());
					}
					// Every outcome opens the share dialog: a non-null reply replaces name, text
					// and picture, while a null reply or a failure keeps the values currently
					// held. The progress dialog shown in onStart is removed in both callbacks.
					MobileApi3.getInstance().getShareContent(ADWebViewActivity.this,
							new DataRequestCallBack<AdContent>(ADWebViewActivity.this) {
								@Override
								public void onSuccess(boolean isCache, AdContent ac) {
									removeProgressDialog();
									if (ac != null) {
										name = ac.getTitle();
										shareContent = ac.getContent();
										imageurl = ac.getPic();
										show( name, shareContent, url1, imageurl);
									}else{
										show( name, shareContent, url1, imageurl);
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
				else if(ad.getShareStatus()==6){
					String hurl = ad.getFrontUrl();
					String m_url = web.getUrl();
					int index = m_url.indexOf("?");
					if(m_url.contains("&app=true")){
						m_url = m_url.replace("&app=true", "");
					}
					if(index>=0){
						hurl=hurl+(String) m_url.subSequence(index, m_url.length());
					}
					// Unlike status 5, the current page is shared without adding user parameters.
					url1 = m_url;
					MobileApi3.getInstance().getShareContent(ADWebViewActivity.this,
							new DataRequestCallBack<AdContent>(ADWebViewActivity.this) {
								@Override
								public void onSuccess(boolean isCache, AdContent ac) {
									removeProgressDialog();
									if (ac != null) {
										name = ac.getTitle();
										shareContent = ac.getContent();
										imageurl = ac.getPic();
										show(name, shareContent, url1, imageurl);
									}else{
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
	 * The parameters shadow the fields of the same names, so the dialog shows exactly the values
	 * passed in; both listener callbacks do nothing.
	 */
	private void show(String name,String shareContent,String staticUrl,String imageurl) {
		Log.e("show", staticUrl);
		Dialog.showShareDialog(ADWebViewActivity.this, name,
				shareContent, staticUrl, imageurl,
				new Dialog.DialogClickListener() {
					@Override
					public void confirm() {
					}

					@Override
					public void cancel() {
						
					}
				});	
	}
}
