/*
 * Hosts a yacht-booking web page in a WebView and builds the native title bar, search row and
 * JavaScript bridges around it. onCreate builds a signed start URL in handleIntent; initWebView
 * then loads it and builds the right-side title views (initRight), the back and close controls
 * (initClose) and the WebView clients (setWebView). Each finished page load compares the page
 * title against fixed strings to decide which title-bar views and whether the search row are
 * shown, rebuilding the right views each time. Native input reaches the page through JsUtils calls
 * to named page functions, mainly queryYacheInfo with the city text and the search text. The page
 * calls back through the "ios" and "android" bridge objects.
 */
package com.zenrivan.android.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbMd5;
import com.ab.util.AbStrUtil;
import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.FeedBackActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.personal.IdentityForActivity;
import com.zenrivan.android.util.JsUtils;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.StringUtils;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.isuper.icache.db.DbUtils;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 游艇
 */
public class WebYachtActivity extends MBaseActivity implements TextWatcher {
	/**
	 * mWebView, mProgressBar, searchView and mIvDel are bound through InjectView rather than
	 * findViewById, and the methods below use them without null checks.
	 */
	@InjectView(id = R.id.web)
	private WebView mWebView;
	@InjectView(id = R.id.dprogress)
	ProgressBar mProgressBar;
	DbUtils dbUtils;
	private TextView mTvRenewal;
	private View mRightSheardView;
	private LinearLayout show_search;
	@InjectView(id=R.id.search)
	EditText searchView;
	@InjectView(id = R.id.iv_del)
	ImageView mIvDel;
	private Button mLeftBtn;
	/**
	 * Right-hand title-bar container; initRight inflates a new one on every call, so mBtnShare and
	 * cityImage are replaced along with it.
	 */
	private LinearLayout mRightView;
	/**
	 * Shows the selected city; its text is sent as the city argument of every queryYacheInfo call.
	 */
	private Button mBtnShare;
	private Button mBtnShareView;
	private ImageView cityImage;

	/**
	 * Set once in handleIntent; if it is still empty, initWebView closes the activity instead of
	 * loading.
	 */
	private String homeUrl = "";
	private String mCurrentTitle = "";// 当前页标题
	private boolean firstIn = true;
	private String currentCity = "";
	/**
	 * These four share fields stay null until the page calls the android bridge's startClient,
	 * which overwrites them; the share button reads whatever was stored last.
	 */
	private String rStaticurl;
	private String rTitle;
	private String rContent;
	private String rPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before handleIntent, because handleIntent leads into
		// initWebView, which uses mWebView and the title bar.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_web_home);
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		dbUtils = DbUtils.create(this);
		handleIntent();
		init();
	}

	
	private void init() {
		show_search=(LinearLayout) findViewById(R.id.show_search);
		// The activity is its own TextWatcher, so typing drives searches through afterTextChanged.
		searchView.addTextChangedListener(this);
		mIvDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text triggers afterTextChanged with an empty string, which only
				// hides the icon and sends no query, so this click sends the query itself with the
				// now-empty search text.
				searchView.setText("");
				mIvDel.setVisibility(View.INVISIBLE);
				JsUtils.getInstance().exceteJs(mWebView,"queryYacheInfo",mBtnShare.getText().toString(),searchView.getText().toString());
			}
		});
	
	
	}
	private void handleIntent() {
		Intent intent = getIntent();
		// The start URL depends only on the logged-in user; the intent is only tested for null.
		// The sign is the lowercase MD5 hex of "fuId=..&userId=.." plus a fixed suffix, with fuId
		// first there although userId comes first in the query string.
		if (intent != null) {
			// 初始化页面
			this.mAbTitleBar.setTitleText("游艇预定");
			// 构造路径
			homeUrl = Constant.GetOperationUrl()
					+ "yachtLogin.htm?userId=" + MApplication.user.mid
					+ "&fuId=" + MApplication.user.fuId + "&sign="
					+ AbMd5.MD5("fuId=" + MApplication.user.fuId + "&userId="
							+ MApplication.user.mid + "YOUR_SIGN_SALT")
							.toLowerCase();
			initWebView();
		} else {
			finish();
		}
	}
	
	/**
	 * 初始化关闭按钮
	 */
	private void initClose() {
		// The logo steps back through the WebView history and closes the activity only when there
		// is no history left.
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		
		RelativeLayout.LayoutParams mLayoutParamsLeft1 = new RelativeLayout.LayoutParams(
				AbViewUtil.dip2px(this, 20), AbViewUtil.dip2px(this, 28));
		mLayoutParamsLeft1.leftMargin = AbViewUtil.dip2px(this, 5);
		mLayoutParamsLeft1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLayoutParamsLeft1.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.getLogoView().setLayoutParams(mLayoutParamsLeft1);
		
	
		
		// 返回文字
		TextView tv=new TextView(this);
		// The fixed id 8888 lets the close button below be placed RIGHT_OF this label, so the two
		// values must change together.
		tv.setId(8888);
		tv.setText("返回");
		tv.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		tv.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AbViewUtil.dip2px(this, 28));
		mLayoutParams.rightMargin = AbViewUtil.dip2px(this, 5);
		mLayoutParams.addRule(RelativeLayout.RIGHT_OF,mAbTitleBar.mLogoId);
		mLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mAbTitleBar.addView(tv,mLayoutParams);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		
		// Unlike the logo and the label, the close button finishes at once and ignores the page
		// history.
		mLeftBtn=new Button(this);
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mLeftBtn.setText("关闭");
		mLeftBtn.setSingleLine(true);
		// Removing the default button background makes the button look like plain title text.
		mLeftBtn.setBackgroundResource(0);
		mLeftBtn.setPadding(0, 0, 0, 0);
		mLeftBtn.setTextColor(getResources().getColorStateList(
				R.color.color_white_txt));
		mLeftBtn.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams mLayoutParamsLeft= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, AbViewUtil
				.dip2px(this, 28));
		mLayoutParamsLeft.addRule(RelativeLayout.RIGHT_OF,8888);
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

	/*
	 * 初始化分享
	 */
	private void initRightShare() {
		mRightSheardView = mInflater.inflate(
				R.layout.view_top_right_order_detail, null);

		// 获取详情分享按钮
		 mBtnShareView = (Button) mRightView
					.findViewById(R.id.tbtn);
		
		// mRightView here is the container last inflated by initRight, so this tbtn is the same
		// Button object as mBtnShare, now restyled as a share icon.
		mBtnShareView.setBackgroundResource(R.drawable.fenxiang_icon);
		LayoutParams ll = new LayoutParams(
				ScreenUtil.dp2px(this, 25),
				ScreenUtil.dp2px(this, 22));
		ll.rightMargin = ScreenUtil.dp2px(this, 15);
		
		mBtnShareView.setLayoutParams(ll);
		
		// Shares the values most recently stored by startClient; before the page has called
		// startClient they are all null.
		mBtnShareView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LogUtil.e("initRightShare",rStaticurl);
				show(rTitle,rContent,rStaticurl,rPic);
			}
		});
		// onPageFinished clears the right views before calling this, so the container is added
		// back here.
		mAbTitleBar.addRightView(mRightView);
		// The button starts hidden, and the caller makes it visible.
		mBtnShareView.setVisibility(View.GONE);
	}
	/*
	 * 初始化标题(不显示分享)
	 */
	private void initRight() {
		// Clearing first keeps repeated calls (one per finished page) from stacking right-hand
		// views.
		mAbTitleBar.clearRightView();
		mRightView = (LinearLayout) mInflater.inflate(R.layout.view_right_yacht_map, null);
		mBtnShare = (Button) mRightView.findViewById(R.id.tbtn);
		cityImage = (ImageView) mRightView.findViewById(R.id.btn_iamge);
		cityImage.setVisibility(View.VISIBLE);
		mBtnShare.setBackgroundResource(0);
		// When no city is known, the button falls back to a fixed default label.
		mBtnShare.setText(StringUtils.isEmpty(MApplication.sCity)?"全国":MApplication.sCity);

		LayoutParams ll = new LayoutParams(
				ScreenUtil.dp2px(this, 60),
				ScreenUtil.dp2px(this, 22));
		ll.rightMargin = ScreenUtil.dp2px(this, 15);
		// setMargins replaces all four margins in raw pixels, including the rightMargin set on the
		// line above.
		ll.setMargins(3, 0, 2, 0);
		mBtnShare.setLayoutParams(ll);
		
		mAbTitleBar.addRightView(mRightView);
		mBtnShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WebYachtActivity.this,YachtSearchCityActivity.class);
				// The chosen city comes back through onActivityResult, which matches on the result
				// code rather than on this request code.
				startActivityForResult(intent,SEARCHCODE);
			}
		});
		
		LayoutParams lll = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lll.rightMargin = ScreenUtil.dp2px(this, 15);
		lll.gravity=Gravity.CENTER_VERTICAL;
		mTvRenewal=new TextView(this);
		mTvRenewal.setTextColor(Color.WHITE);
		mTvRenewal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTvRenewal.setLayoutParams(lll);
		mTvRenewal.setText("续费");
		mRightView.addView(mTvRenewal);
		mTvRenewal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				JsUtils.getInstance().exceteJs(mWebView, "member");
			}
		});
		// Every initRight call, including those made from onPageFinished, asks the page to run its
		// startClient function.
		JsUtils.getInstance().exceteJs(mWebView, "startClient");
		
		// Both views start hidden; the title checks in onPageFinished decide which ones to show.
		mBtnShare.setVisibility(View.GONE);
		mTvRenewal.setVisibility(View.GONE);
	
	}

	/**
	 * 初始化
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		if (TextUtils.isEmpty(homeUrl)) {
			finish();
		} else  {
			LogUtil.e("homeUrl=" + homeUrl);
			// 配置
			WebSettings setting = mWebView.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setBuiltInZoomControls(true);
			setting.setDisplayZoomControls(false);
			setting.setUseWideViewPort(true);
			setting.setLoadWithOverviewMode(true);
			// Pages are always fetched from the network, never served from the WebView cache.
			setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

			// 加载
			mWebView.loadUrl(homeUrl);
			// 恢复标题
			initRight();
			// 初始化关闭按钮点击
			initClose();
			// 设置视图
			setWebView();
		}
	}

	/**
	 * 设置视图
	 */
	private void setWebView() {
		// 视图
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A tel: link opens a confirmation dialog; confirming dials the fixed number
				// below, not the number in the link. ACTION_CALL dials directly and needs the
				// CALL_PHONE permission.
				if (url.startsWith("tel:")) {
					Dialog.showSelectDialog(WebYachtActivity.this, "拨打电话",
							"是否拨打服务热线:400-000-0000",
							new DialogClickListener() {
								@Override
								public void confirm() {
									Intent i = new Intent();
									i.setAction(Intent.ACTION_CALL);
									i.setData(Uri.parse("tel:4000000000"));
									startActivity(i);
								}

								@Override
								public void cancel() {

								}
							});

					return true;
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// http and https links load inside the WebView. Every other scheme returns
					// true at the end, so the link is consumed and does nothing.
					return false;
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The bar is only ever shown by onProgressChanged and only ever hidden here.
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}
				// 标题
				mCurrentTitle = view.getTitle();
				WebYachtActivity.this.mAbTitleBar.setTitleText(mCurrentTitle);
			    // Each branch sets visibility only after rebuilding the right views, because
			    // initRight hides both buttons. The first branch also sends the current city and
			    // search text to the page so it lists matching results.
			    if (mCurrentTitle.equals("订船")) {
			    	JsUtils.getInstance().exceteJs(mWebView,"queryYacheInfo",mBtnShare.getText().toString(),searchView.getText().toString());
			    	show_search.setVisibility(View.VISIBLE);
			    	initRight();
			    	mBtnShare.setVisibility(View.VISIBLE);
					mTvRenewal.setVisibility(View.GONE);
				} else if(mCurrentTitle.equals("我的身份")){
					show_search.setVisibility(View.GONE);
					initRight();
				    mBtnShare.setVisibility(View.GONE);
					cityImage.setVisibility(View.GONE);
				    mTvRenewal.setVisibility(View.VISIBLE);
			    }else if(mCurrentTitle.equals("服务介绍")){
			    	show_search.setVisibility(View.GONE);
			    	// This branch skips initRight: it blanks the city text, clears the right views
			    	// and builds the share button in their place.
			    	mBtnShare.setText("");
				    cityImage.setVisibility(View.GONE);
			    	mAbTitleBar.clearRightView();
			    	initRightShare();
					mBtnShareView.setVisibility(View.VISIBLE);
			    }else {
					show_search.setVisibility(View.GONE);
					initRight();
					cityImage.setVisibility(View.GONE);
					mBtnShare.setVisibility(View.GONE);
					mTvRenewal.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Hiding both buttons when a load starts keeps the previous page's controls from
				// showing while the next one loads.
				mBtnShare.setVisibility(View.GONE);
				mTvRenewal.setVisibility(View.GONE);
			}
		});
		// 浏览器
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Any value under 100 shows the bar; a value of 100 leaves it visible until
				// onPageFinished hides it.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		// ios交互方法
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void iosZTAuctionction(final String linkUrl, final String title,
					final String content, final String pic) {
				// The page calls in on the bridge's own thread; dialogs need the main one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When content is empty, the title is used as the share text. For example,
						// title "A" with content "" shares "A" as both title and text.
						String shareText = TextUtils.isEmpty(content) ? title : content;
						Dialog.showShareDialog(WebYachtActivity.this, title, shareText,
								linkUrl, pic, new DialogClickListener() {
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
		// android 交互方法
		
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void startClient(final String url, final int isLogin, final int type,
					final String staticUrl, final String shareName, final String shareContent,
					final String pic) {
				// The page calls in on the bridge's own thread; views, dialogs and toasts need the main one.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The share fields are stored first, whatever the login and type checks
						// below decide.
						rStaticurl = staticUrl;
						rTitle = shareName;
						rContent = shareContent;
						rPic = pic;
						// 是否要登陆
						if (isLogin == 1) {
							if (MApplication.islogin) {
								// 身份审核跳转
								switch (type) {
								case 12:
									show_search.setVisibility(View.GONE);
									Intent intent = new Intent(
											WebYachtActivity.this,
											IdentityForActivity.class);
									startActivity(intent);
									break;
								case 14:
									show_search.setVisibility(View.GONE);
									break;
								case 15:
									show_search.setVisibility(View.GONE);
									Intent in = new Intent(
											WebYachtActivity.this,
											FeedBackActivity.class);
									startActivity(in);
									break;
								default:
									break;
								}
							} else {
								// 启动登录
								Intent intent = new Intent(
										WebYachtActivity.this,
										LoginActivity.class);
								startActivity(intent);
							}
						} else {
							// 不登陆

							showToast(("isLogin="+isLogin)+"type="+type);
						}

					}
				});
			}
		}, "android");
		// 设置后退
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled, so one back press moves back one page; the matching
				// ACTION_UP falls through.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		// 预防长按
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes every long press, which stops the WebView's default
				// long-press handling.
				return true;
			}
		});
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, the soft keyboard is hidden when the focused view is an EditText
		// and the touch lands outside it; the event is then dispatched as usual. Other actions go
		// to the window first and fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * Both positions are in window coordinates, and the bounds are exclusive. For example, an
	 * EditText at (40,300) sized 600x80 keeps the keyboard for a tap at (200,350) but hides it for
	 * (200,500) or for (40,350) on its exact edge.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	@Override
	public void onBackPressed() {
		 // Back follows the same rule as the logo: step back through the page history first and
		 // close only when there is none.
		 if(mWebView.canGoBack()){
		    	mWebView.goBack();
		    }else{ 
		    	super.onBackPressed();
		    }
	}

	/**
	 * Used as the request code when opening city selection and also compared with the result code
	 * below, so the city screen must return 10 as its result code.
	 */
	public static final int SEARCHCODE = 10;
	private String cityData;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent skips everything, including the super call.
		if(data!=null){
			switch (resultCode) {
			case SEARCHCODE:
				cityData = data.getStringExtra("name");
				mBtnShare.setText(cityData);
				// Re-runs the page search with the new city and the current search text.
				JsUtils.getInstance().exceteJs(mWebView, "queryYacheInfo", cityData, searchView.getText().toString());
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	/**
	 * The listener methods are empty, so the dialog's confirm and cancel trigger nothing here.
	 */
	private void show(String name,String shareContent,String staticUrl,String imageurl) {
		Dialog.showTwoIconShareDialog(WebYachtActivity.this,
				 name,shareContent, staticUrl, imageurl,
				new DialogClickListener() {
					@Override
					public void confirm() {

					}

					@Override
					public void cancel() {

					}
				}, null);
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String  content  = s.toString();

		// Only non-empty text queries the page. An empty field only hides the delete icon, which
		// is why the delete click sends its own query.
		if(!AbStrUtil.isEmpty(content)&&s.length()!=0){
			mIvDel.setVisibility(View.VISIBLE);
			JsUtils.getInstance().exceteJs(mWebView,"queryYacheInfo",mBtnShare.getText().toString(),content);
		} else {
			mIvDel.setVisibility(View.INVISIBLE);
		}
	
		
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	
}
