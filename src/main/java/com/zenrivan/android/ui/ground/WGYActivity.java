/*
 * Shows the charity project page from the member-centre site in a WebView and passes the user's id
 * as a query parameter. Links on that site's host stay in the WebView, and any other link is
 * handed to another app through an ACTION_VIEW Intent. The page can call startApp through the
 * "android" JavaScript object to store share data and send a WeChat share. onPageStarted resets
 * the share type, and onPageFinished shows the share button only for type "0". The logo, the "返回"
 * text and the hardware back key step back through web history and close the screen when there is
 * none, while the "关闭" button closes it at once.
 */
package com.zenrivan.android.ui.ground;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.ShareUtil;
import com.zenrivan.android.view.Dialog;

/**
 * 高尔夫公益
 */
public class WGYActivity extends MBaseActivity {
	private WebView webview;
	private ProgressBar pro;

	private Button mLeftBtn;
	private View mRightView;
	private Button mBtnShare;
	/**
	 * Share type set by the page. "-1" means none, and it is reset at the start of each page.
	 */
	private String rSendtype = "-1";
	private String rStaticurl;
	private String rTitle;
	private String rContent;
	private String rPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_wgy_cz);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("高尔夫公益");
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}

			}
		});
		RelativeLayout.LayoutParams mLayoutParamsLeft1 = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 20), AbViewUtil.dip2px(this, 28));
		mLayoutParamsLeft1.leftMargin = AbViewUtil.dip2px(this, 5);// 默认5dp
		mLayoutParamsLeft1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParamsLeft1.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.getLogoView().setLayoutParams(mLayoutParamsLeft1);

		TextView tv = new TextView(this);
		// Fixed id so that initLeft can place the close button to the right of this text.
		tv.setId(8888);
		tv.setText("返回");
		tv.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, AbViewUtil.dip2px(
						this, 28));
		mLayoutParams.rightMargin = AbViewUtil.dip2px(this, 5);
		mLayoutParams.addRule(RelativeLayout.RIGHT_OF, mAbTitleBar.mLogoId);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.addView(tv, mLayoutParams);

		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}

			}
		});

		// initRight runs init(), which loads the page, before initLeft adds the close button.
		initRight();
		initLeft();
	}

	private void initLeft() {
		mLeftBtn = new Button(this);
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mLeftBtn.setText("关闭");
		mLeftBtn.setSingleLine(true);
		mLeftBtn.setBackgroundResource(0);
		mLeftBtn.setPadding(0, 0, 0, 0);
		mLeftBtn.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		mLeftBtn.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams mLayoutParamsLeft = new RelativeLayout.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, AbViewUtil.dip2px(
						this, 28));
		mLayoutParamsLeft.addRule(RelativeLayout.RIGHT_OF, 8888);
		mLayoutParamsLeft.leftMargin = AbViewUtil.dip2px(this, 2);
		mLayoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftBtn.setLayoutParams(mLayoutParamsLeft);
		mAbTitleBar.addView(mLeftBtn);

		mLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void initRight() {
		mAbTitleBar.clearRightView();
		mRightView = mInflater.inflate(
				R.layout.view_top_right_order_detail, null);
		mBtnShare = (Button) mRightView.findViewById(R.id.tbtn);
		mBtnShare.setBackgroundResource(R.drawable.fenxiang_icon);

		mBtnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show(rTitle, rContent, rStaticurl, rPic);
			}
		});
		mAbTitleBar.addRightView(mRightView);
		// Stays hidden until a finished page has set share type "0".
		mRightView.setVisibility(View.GONE);

		url = Constant.GetMemberCenterUrl()+"h5ListCommonwealProject.htm";
		init();
	}

	Handler handler;
	String url = "";

	/**
	 * Built when the activity object is created, before onCreate, so MApplication.user must
	 * already be set by then.
	 */
	String paramsUrl = "?userId=" + MApplication.user.mid;

	private void init() {
		webview = (WebView) findViewById(R.id.content);
		pro = (ProgressBar) findViewById(R.id.dprogress);
		WebSettings setting = webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		// Each load goes to the network instead of the cache.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDomStorageEnabled(true);
		// initRight set url just before this call, and paramsUrl appends the user id.
		webview.loadUrl(url + paramsUrl);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
				if (isMemberCenterUrl(newurl)) {
					view.loadUrl(newurl);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(newurl)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}

				// Always returns true, because either this WebView loads the URL itself or another
				// app is asked to. When no app handles the link, the exception is printed and
				// nothing opens.
				return true;
			}

			// 页面加载完成后隐藏进度条，并按分享类型显示分享按钮
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pro.isShown())
					pro.setVisibility(View.GONE);
				// Only "0" shows the share button. "1", "2" and any other value hide it.
				if (rSendtype.equals("0")) {
					mRightView.setVisibility(View.VISIBLE);

				} else if (rSendtype.equals("1")) {
					System.out.println("type =1");
					mRightView.setVisibility(View.GONE);
				} else if (rSendtype.equals("2")) {
					System.out.println("type =2");
					mRightView.setVisibility(View.GONE);
				} else {
					mRightView.setVisibility(View.GONE);
				}
				// The title bar takes the title of the loaded page.
				mAbTitleBar.setTitleText(view.getTitle());
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Clears the share type, so a new page shows no share button unless it calls
				// startApp before loading finishes.
				rSendtype = "-1";
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		// Exposed to the page as window.android. A method marked @JavascriptInterface runs on a
		// WebView thread, not on the UI thread.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void startApp(String sendtype, String url, String title,
					String pic, String content) {
				rSendtype = sendtype;
				rStaticurl = url;
				rTitle = title;
				rPic = pic;
				rContent = content;

				System.out.println("rSendtype=" + rSendtype + "rStaticurl="
						+ rStaticurl + "rTitle:" + title);
				// Type "1" shares to a WeChat chat and type "2" to WeChat Moments. Without a
				// picture URL, the app's share_icon drawable is used instead.
				if (sendtype.equals("1")) {
					if (pic != null && !"".equals(pic))
						ShareUtil.getShareUtil().shareToWX(title, content, url,
								pic, null);
					else
						ShareUtil.getShareUtil().shareToWX(title, content, url,
								R.drawable.share_icon, null);

				}
				if (sendtype.equals("2")) {
					if (pic != null && !"".equals(pic))
						ShareUtil.getShareUtil().shareToWXCircle(title,
								content, url, pic, null);
					else
						ShareUtil.getShareUtil().shareToWXCircle(title,
								content, url, R.drawable.share_icon, null);

				}

			}
		}, "android");

		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consumes only a back-key press, and only while there is web history. Anything
				// else returns false so the activity handles it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& webview.canGoBack()) {
						webview.goBack();
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * Returns true only for http or https URLs whose host equals the member-centre host, ignoring
	 * case. A null URL, "tel:" or other schemes, and any other host give false.
	 */
	private boolean isMemberCenterUrl(String target) {
		if (target == null) {
			return false;
		}
		Uri uri = Uri.parse(target);
		String scheme = uri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String baseHost = Uri.parse(Constant.GetMemberCenterUrl()).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(uri.getHost());
	}

	private void show(String name, String shareContent, String staticUrl,
			String imageurl) {
		// Opens the share dialog with the data the page last passed to startApp. Both listener
		// callbacks do nothing.
		Dialog.showTwoIconShareDialog(this, name, shareContent, staticUrl,
				imageurl, new Dialog.DialogClickListener() {
					@Override
					public void confirm() {

					}

					@Override
					public void cancel() {
					}
				}, null);
	}
}
