/*
 * Shows one article as a web page, addressed by the "cnaid" intent extra, with a bottom bar
 * holding comment and entry buttons whose state comes from a server status. handlerIntent builds
 * the page address url, the member address StrUrl and the share address shareUtl, and init loads
 * StrUrl into the WebView. When loading of StrUrl reaches 95 percent, the bar is shown,
 * loadWebSuccess is set and isArticleData queries the entry state, which sets the entry button's
 * text and click action. onResume repeats that query and reloads the page with the logged-in
 * member id. The title-bar share button opens a dialog whose confirm leads to the report flow
 * (loadData) and whose share success records the share (loadShareData).
 */
package com.zenrivan.android.ui.ground;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.net.MobileApi5;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.GroupFinishInfoActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.util.ScreenUtil;
import com.zenrivan.android.util.Util;
import com.zenrivan.android.view.Dialog;
import com.zenrivan.android.view.Dialog.DialogClickListener;
import com.zenrivan.android.view.Dialog.DialogJvbaoClickListener;
import com.zenrivan.android.view.Dialog.DialogShareListener;
import com.isuper.icache.control.DataRequestCallBack;
import com.isuper.icache.control.Response;

import net.duohuo.dhroid.ioc.annotation.InjectView;

/**
 * 圈对活动详情(新)
 */
@SuppressLint("SetJavaScriptEnabled")
public class QDActivityDetailNew extends MBaseActivity implements OnClickListener {
	public static final String TAG = "QDActivityDetailNew";

	@InjectView(id = R.id.progress)
	ProgressBar mProgressBar;
	@InjectView(id = R.id.content)
	private WebView mWebView;
	@InjectView(id = R.id.qd_comment)
	private Button btn_comment;
	@InjectView(id = R.id.qd_entry)
	private Button btn_entry;
	/**
	 * Created on the first showPopOver call and reused afterwards; view holds its inflated content
	 * so its items can be looked up on each show.
	 */
	private PopupWindow popupWindow;// 弹出选择的pop
	private View view;
	private Button RightBtn;// 转发
	/**
	 * Read from the intent with a default of 0. It goes into every page address and server
	 * request, and into the extras of the entry and comment screens.
	 */
	private int cnaid;// 文章id
	//圈对标题，图片
	private String shareTitle = ""; 
	/**
	 * shareTitle gets a default text in handlerIntent when empty, but shareImage does not, so it
	 * stays null if the intent has no "image" extra.
	 */
	private String shareImage = "";

	final String[] items = new String[] { "分享", "举报" };

	/**
	 * url is the bare page address and StrUrl is url plus "&mid=". onProgressChanged and
	 * onBackPressed compare the WebView's current address against StrUrl, so it must match the
	 * loaded address exactly. shareUtl uses the share host, and "&type=1" is added to it when
	 * sharing.
	 */
	String url = "";//文章
	String StrUrl = "";//+mid
	String shareUtl = "" ;
	
	@InjectView(id=R.id.below)
	LinearLayout ll_below;

	/**
	 * handlerIntent must run before init because init loads StrUrl. initEvent sets default button
	 * listeners that isArticleData later replaces for the entry button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_qd_member_detail);
		initTitle();
		handlerIntent();
		initTitleRightLayout();
		initEvent();
		init();
	}

	/**
	 * finish() does not end onCreate, so the later setup steps still run with whatever the url
	 * fields hold. A cnaid of 0, which is also the value when the extra is missing, passes the
	 * negative check.
	 */
	private void handlerIntent() {
		Intent it = getIntent();
		if (it == null)
			finish();
		else {
			cnaid = it.getIntExtra("cnaid", 0);
			shareTitle = it.getStringExtra("title");
			shareImage = it.getStringExtra("image");
			if (cnaid < 0) {
				finish();
			} else {
				
				if(TextUtils.isEmpty(shareTitle)){
					shareTitle = "示例应用-体验经验生活";
				}

				// For cnaid 42 the page address ends in
				// "detailArticleH5.htm?cnaId=42&page=1&pagesize=5", and StrUrl then adds "&mid="
				// and the id from Constant.getUserId().
				url = Constant.GetOperationUrl()+"detailArticleH5.htm?cnaId="+cnaid+"&page=1&pagesize=5";
				shareUtl = Constant.GetOperationShareUrl() + "detailArticleH5.htm?cnaId="+cnaid+"&page=1&pagesize=5";
				StrUrl = url + "&mid=" + Constant.getUserId();

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// False on the first resume, because the page has not finished yet. After that, each
		// resume re-queries the entry state and calls the page's own reflash function through
		// JavaScript.
		if(loadWebSuccess){
			isArticleData(cnaid);
			mWebView.loadUrl("javascript:reflash()");
		}
		// Rebuilds StrUrl from the logged-in member's mid and reloads the page. Because StrUrl
		// changes here, the address checks in onProgressChanged and onBackPressed follow the new
		// value.
		if (MApplication.islogin && MApplication.user != null && mWebView != null){
			StrUrl = url + "&mid=" + MApplication.user.mid;
			mWebView.loadUrl(StrUrl);
		}
	}

	/**
	 * 初始化Title
	 * 
	 */

	private void initTitle() {
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		// The back logo goes through onBackPressed so that web history is stepped first.
		mAbTitleBar.setLogoOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				QDActivityDetailNew.this.onBackPressed();
			}
		});
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("文章详情");
	}

	/**
	 * 初始化右上角转发按钮
	 */
	private void initTitleRightLayout() {
		// Clearing first leaves exactly one right-side view, the share button inflated below.
		mAbTitleBar.clearRightView();
		View v = mInflater.inflate(R.layout.view_top_right_hongbao, null);
		RightBtn = (Button) v.findViewById(R.id.tbtn);
		RightBtn.setBackgroundResource(R.drawable.dd);
		mAbTitleBar.addRightView(v);
		RightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shared link carries no member id. Confirm opens the report dialog, and a
				// successful share is reported to the server with the field cnaid.
				Dialog.showNewShareDialog(QDActivityDetailNew.this, shareTitle, shareTitle, shareUtl+"&type=1", shareImage, new DialogClickListener() {
					
					@Override
					public void confirm() {
						toSelectCountjvbao();
					}
					
					@Override
					public void cancel() {}
				}, new DialogShareListener() {
					
					@Override
					public void success() {
						loadShareData(cnaid);
					}
					
					@Override
					public void failure() {
					}
				});
				
			}
		});

	}

	/**
	 * JavaScript must be enabled for the reflash call and the "android" bridge. LOAD_NO_CACHE
	 * makes each reload fetch the page again instead of reusing a stored copy.
	 */
	private void init() {
		WebSettings setting=mWebView.getSettings();
		setting.setJavaScriptEnabled(true);  
		//控制缩放的
        setting.setBuiltInZoomControls(true);  
        setting.setDisplayZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setDomStorageEnabled(true);
       
		mWebView.loadUrl(StrUrl);
		mWebView.setWebViewClient(new WebViewClient() {

			// Returning true after loading the address here keeps followed links inside this
			// WebView, so onBackPressed can step back through them.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				mProgressBar.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Below 95 the progress bar is shown. At 95 or above, only the article page itself
				// (current address equal to StrUrl) shows the bar, marks the load as done and
				// queries the entry state. Any followed link hides the bar. This callback can fire
				// more than once at or above 95, for example at 95 and then 100, and each time on
				// StrUrl repeats the query.
				if (newProgress < 95) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					if(mWebView.getUrl().equals(StrUrl)){
						ll_below.setVisibility(View.VISIBLE);
						loadWebSuccess = true;
						isArticleData(cnaid);
					}else {
						ll_below.setVisibility(View.GONE);
					}
				}
			}

			

		});
		// Exposed to page scripts under the name "android"; only startApp is callable. The pair
		// type "3", action "1" opens login when the user is not logged in, and every other pair
		// does nothing.
		mWebView.addJavascriptInterface(new Object(){
			
			@JavascriptInterface
			public void startApp(String type,String action){
				if("3".equals(type)&&"1".equals(action)){
					Intent intent = new Intent();
					if (!MApplication.islogin) {
						intent.setClass(QDActivityDetailNew.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		}, "android");

	}

	

	/**
	 * 判断是否报过名
	 * 
	 * @param canid
	 *            文章id
	 */
	public void isArticleData(int canid) {
		MobileApi5.getInstance().isArticleEntry(this, new DataRequestCallBack<Response>(abApplication) {

			@Override
			public void onSuccess(boolean success, final Response response) {
				if (success) {
					if (MApplication.islogin && MApplication.user != null) {

						if ("0".equals(response.status)) {
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setBackgroundResource(R.drawable.default_alearyentry_btn);
							btn_entry.setText("我要报名");
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(QDActivityDetailNew.this, QDwantEntry.class);
									i.putExtra("cnaid", cnaid);
									startActivity(i);

								}
							});
						} 
						// Codes 15 and 20 keep the bar but hide the entry button, leaving only
						// comment.
						if("15".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.GONE);
						}
						if ("16".equals(response.status)) {
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setBackgroundResource(R.drawable.default_alearyentry_btn);
							btn_entry.setText("您已经报过名");
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(QDActivityDetailNew.this, QDwantEntry.class);
									i.putExtra("cnaid", cnaid);
									startActivity(i);

								}
							});
						} 
						if("17".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setBackgroundResource(R.drawable.default_alearyentry_btn);
							btn_entry.setText("报名人数已满");
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(QDActivityDetailNew.this, QDwantEntry.class);
									i.putExtra("cnaid", cnaid);
									startActivity(i);

								}
							});
						}
						// Code 18 keeps the button clickable, but it only shows a dialog with the
						// start time taken from response.message; both dialog buttons do nothing.
						if("18".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setText("报名未开始");
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(null);
							btn_entry.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Dialog.showSelectDialog(QDActivityDetailNew.this, "报名开始时间："+response.message, new DialogClickListener() {
										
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
						if("19".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setText("报名结束");
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(QDActivityDetailNew.this, QDwantEntry.class);
									i.putExtra("cnaid", cnaid);
									startActivity(i);

								}
							});
						} 
						if("20".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.GONE);
						}
						if("21".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setBackgroundResource(R.drawable.default_alearyentry_btn);
							btn_entry.setText("我要报名");
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent i = new Intent(QDActivityDetailNew.this, QDwantEntry.class);
									i.putExtra("cnaid", cnaid);
									startActivity(i);

								}
							});
						}
						// Code 500 disables the button without changing its text or visibility.
						if ("500".equals(response.status)) {
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setBackgroundResource(R.drawable.default_alearyentry_btn);
							btn_entry.setEnabled(false);
						}
					} else {
						// For a user not logged in, code 15 hides the button. Any other code shows
						// it with an action that opens login only while Constant.getUserId()
						// equals NO_USER_ID.
						if("15".equals(response.status)){
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.GONE);
						}else{
							ll_below.setVisibility(View.VISIBLE);
							btn_entry.setVisibility(View.VISIBLE);
							btn_entry.setEnabled(true);
							btn_entry.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									if(Constant.getUserId() == Constant.NO_USER_ID){
										Intent i = new Intent(QDActivityDetailNew.this, LoginActivity.class);
										startActivity(i);
									}
								}
							});
						}
						
					}
				} else {
					// An unsuccessful reply hides the entry button for logged-in users. Otherwise
					// it gets the same login-only action as above; the bar's visibility is left as
					// it was.
					if (MApplication.islogin && MApplication.user != null) {
						ll_below.setVisibility(View.VISIBLE);
						btn_entry.setVisibility(View.GONE);
						btn_entry.setEnabled(true);
					}else {
						btn_entry.setVisibility(View.VISIBLE);
						btn_entry.setEnabled(true);
						
						btn_entry.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								if(Constant.getUserId() == Constant.NO_USER_ID){
									Intent i = new Intent(QDActivityDetailNew.this, LoginActivity.class);
									startActivity(i);
								}
							}
						});
					}
				}
			}

			@Override
			public void onFailure(String message) {
				// Only transport failures reach here and show the message as a toast; no button
				// state changes.
				showToast(message);
			}

			@Override
			public void onStart() {

			}
		}, cnaid);
	}

	/**
	 * Both buttons go to the activity's onClick until isArticleData installs its own listener on
	 * btn_entry.
	 */
	private void initEvent() {
		btn_comment.setOnClickListener(this);
		btn_entry.setOnClickListener(this);
	}

	/**
	 * The popup is 100 by 80 dp, converted to pixels, and drops down under v. Focusable,
	 * outside-touchable and a background drawable together let a touch outside close it. Its
	 * to_say item opens the same share dialog as the title button, but its confirm does nothing.
	 */
	private void showPopOver(final View v) {

		if (popupWindow == null) {
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_qd_room, null);
			popupWindow = new PopupWindow(view, ScreenUtil.dp2px(this, 100.0F), ScreenUtil.dp2px(this, 80.0F));
		}
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(v);

		TextView fenxinag = (TextView) view.findViewById(R.id.to_say);
		TextView view1 = (TextView) view.findViewById(R.id.to_photo);
		fenxinag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog.showNewShareDialog(QDActivityDetailNew.this, shareTitle, shareTitle, shareUtl+"&type=1", shareImage, new DialogClickListener() {
					
					@Override
					public void confirm() {
						
					}
					
					@Override
					public void cancel() {}
				}, new DialogShareListener() {
					
					@Override
					public void success() {
						loadShareData(cnaid);
					}
					
					@Override
					public void failure() {
					}
				});
				
			}
		});
		

	}

	/**
	 * The chosen reason is sent with cnaid only when a user id is set; otherwise login opens and
	 * nothing is sent.
	 */
	private void toSelectCountjvbao() {
		Dialog.showjvbaoDialog(this, new DialogJvbaoClickListener() {
			
			@Override
			public void confirm(int reason) {
				if(Constant.getUserId() == Constant.NO_USER_ID){
					Intent i = new Intent(QDActivityDetailNew.this, LoginActivity.class);
					
					startActivity(i);
				}else{
					loadData(cnaid, reason);
				}
			}
			
			@Override
			public void cancel() {
			}
		});
		
	}
	
	/**
	 * The request uses the field cnaid together with reportReason. A success toast appears only
	 * when the result string is "0".
	 */
	public void loadData(final int id, final int reportReason) {
		MobileApi5.getInstance().qdJvbao(this, new DataRequestCallBack<String>(abApplication) {

			@Override
			public void onSuccess(boolean success, String result) {
				if (result.equals("0")) {
					showToast("举报成功");
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, cnaid,reportReason);
	}

	/**
	 * The share result is not acted on; only failures show a toast.
	 */
	public void loadShareData(final int canid) {

		MobileApi5.getInstance().qdShare(this, new DataRequestCallBack<String>(abApplication) {

			@Override
			public void onSuccess(boolean success, String result) {
				if (result.equals("0")) {

				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFailure(String message) {
				showToast(message);
			}
		}, cnaid);
	}
	
	@Override
	public void onClick(View v) {
		// Comment requires login. After that, Util.isInfo() returning true sends the user to
		// GroupFinishInfoActivity instead of the comment screen. The default entry action skips
		// the login check and applies only the isInfo test.
		switch (v.getId()) {
		case R.id.qd_comment:// 评论

			if (MApplication.islogin && MApplication.user != null) {
				if (Util.isInfo()) {
					Intent to = new Intent(this, GroupFinishInfoActivity.class);
					this.startActivity(to);
				} else {
					Intent it = new Intent(this, QDCommetActivity.class);
					it.putExtra("cnaid", cnaid);
					startActivity(it);
				}
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				startActivity(i);

			}
			break;
		case R.id.qd_entry:// 报名

			if (Util.isInfo()) {
				Intent to = new Intent(this, GroupFinishInfoActivity.class);
				this.startActivity(to);
			} else {
				Intent i = new Intent(this, QDwantEntry.class);
				i.putExtra("cnaid", cnaid);
				startActivity(i);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy() to release the WebView that this activity created.
		mWebView.destroy();
	}
	
	@Override
	public void onBackPressed() {
		// Web history is stepped back only while the current page is not StrUrl. On the article
		// page itself, back leaves the activity even if history exists. For example, after
		// following one link from StrUrl, the first back returns to StrUrl and the second closes
		// the screen.
		if (mWebView.canGoBack()) {
			if(mWebView.getUrl().equals(StrUrl)){
				super.onBackPressed();
			} else {
				mWebView.goBack();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Set in onProgressChanged once StrUrl reaches 95 percent and never reset, so every later
	 * onResume refreshes the page and the entry state.
	 */
	private boolean loadWebSuccess = false;
}
