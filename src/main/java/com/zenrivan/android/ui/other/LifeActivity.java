/*
 * Shows a web page from Constant.HOST in a WebView and links its JavaScript to native screens and
 * a share dialog. onCreate sets up the title bar, then init sets up the web clients and two script
 * objects, "android" and "ios". initClose and initRight then add title-bar buttons, which
 * onPageFinished later shows or hides. Script calls for the yacht and auction pages post a URL to
 * mHandler, which saves it in htmlUrl and loads it on the main thread. The share button runs
 * networkTask on a worker thread to find an image URL on htmlUrl, and handler then opens a share
 * dialog with shopMainUrl and that image.
 */
package com.zenrivan.android.ui.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ab.util.AbMd5;
import com.ab.util.AbViewUtil;
import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.util.LogUtil;
import com.zenrivan.android.view.Dialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.duohuo.dhroid.ioc.annotation.InjectView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 品质生活页
 */
public class LifeActivity extends MBaseActivity {
	@InjectView(id = R.id.web)
	private WebView mWebView;
	@InjectView(id=R.id.dprogress)
	ProgressBar mProgressBar;
	public Boolean check = false;
	String url = "";
	/**
	 * Last URL loaded through mHandler. getImageUrl fetches this page, so it stays empty until a
	 * script bridge call has loaded something.
	 */
	String htmlUrl = "";
	String imgUrl = "";
	public final static String TITLE = "资金管理 - 中天商城";
	private View mRightView;
	private Button mBtnShare;
	private Button mLeftBtn;
	/**
	 * Page titles collected in onPageFinished. The close button is shown only while TITLE is in
	 * this list, and the list is cleared when history is back at index 0 or 1.
	 */
	private List<String> mTitles = new ArrayList<String>();
	private String mCurrentTitle = "";
	/**
	 * URL of the last finished page whose title equals SHOP_MAIN. It is the link passed to the
	 * share dialog.
	 */
	private String shopMainUrl = "";
	public static String SHOP_MAIN="拍卖 - 中天商城";
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_life);
		mAbTitleBar = getTitleBar();
		mAbTitleBar.setLogo(R.drawable.back);
		mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
		mAbTitleBar.setTitleText("品质生活");
		// SHOP_MAIN is static, so this assignment changes the title that onPageFinished matches
		// for every instance.
		SHOP_MAIN="拍卖 - 中天高尔夫";
		
		mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The logo works as back within the web history and closes the activity only when
				// no history is left.
				if(mWebView.canGoBack()){
					mWebView.goBack();
				}else{
					finish();
				}
			}
		});
		// init reads url, so it must be set first. initClose and initRight create mLeftBtn and
		// mRightView, which onPageFinished uses. Page callbacks reach the main thread only after
		// onCreate returns, so both exist by then.
		url = Constant.HOST + "/html/qualitylife.html";
		init();
		initClose();
		initRight();
	}
	@SuppressLint("NewApi")
	private void init() {
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		//设置此属性，可任意比例缩放。大视图模式  
        setting.setBuiltInZoomControls(true);  
        //隐藏webview缩放按钮  
        setting.setDisplayZoomControls(false);  
        // A wide viewport combined with overview mode scales the page to the screen width.
        setting.setUseWideViewPort(true);    
        setting.setLoadWithOverviewMode(true);    
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE); 
        mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Tel links show a confirmation dialog, and on confirm start a CALL intent for the
				// fixed number in the code, not the number in the link. Returning true keeps the
				// WebView from loading the tel URL itself.
				if (url.startsWith("tel:")) {
					Dialog.showSelectDialog(LifeActivity.this, "拨打电话","是否拨打服务热线:400-123-4567", new Dialog.DialogClickListener() {
						@Override
						public void confirm() {
							Intent i = new Intent();   
							i.setAction("android.intent.action.CALL");    
							i.setData(Uri.parse("tel:4001234567"));
							startActivity(i);

						}
						@Override
						public void cancel() {
						}
					});

				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					// False lets the WebView load http and https pages in place. Every other
					// scheme falls through to true and is not loaded.
					return false;
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProgressBar.isShown()) {
					mProgressBar.setVisibility(View.GONE);
				}
				// This block sets visibility from the history index, but the next block overrides
				// it. The net rule is that the button is visible only if TITLE is in mTitles after
				// the possible clear. For example, at index 1 the list is cleared, so the button
				// is hidden.
				WebBackForwardList  forward = mWebView.copyBackForwardList();
				if (forward.getCurrentIndex() <= 1) {
					mLeftBtn.setVisibility(View.INVISIBLE);
					mTitles.clear();
				}else {
					mLeftBtn.setVisibility(View.VISIBLE);
				}
				
				if (!mTitles.contains(TITLE)) {
					mLeftBtn.setVisibility(View.INVISIBLE);
				}else {
					mLeftBtn.setVisibility(View.VISIBLE);
				}
				// TITLE is added at most once, while any other title is appended on every load,
				// repeats included.
				mCurrentTitle=view.getTitle();
				if (TextUtils.equals(mCurrentTitle,TITLE)) {
					if (!mTitles.contains(TITLE)) {
						mTitles.add(mCurrentTitle);
					}
				}else {
					mTitles.add(mCurrentTitle);
				}
				// The share button is visible only on a SHOP_MAIN page that has a non-empty URL.
				if (TextUtils.equals(SHOP_MAIN,mCurrentTitle)) {
					shopMainUrl=url;
					if (!TextUtils.isEmpty(shopMainUrl)) {
						mRightView.setVisibility(View.VISIBLE);
					}else {
						mRightView.setVisibility(View.INVISIBLE);
					}					
				}else {
					mRightView.setVisibility(View.INVISIBLE);
				}
				
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress below 100 shows the bar. Only onPageFinished hides it again.
				if (newProgress < 100) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			}
		});
		// Page script calls these methods as window.android. They run on the WebView's bridge
		// thread, not the main thread, so page loads are handed to mHandler.
		mWebView.addJavascriptInterface(new Object() {
			/*白条*/
			@JavascriptInterface
			public void startMethod(String num) {
				Intent intent=new Intent();
				// The num argument is not read. Logged-in users go to TracfficActivity and
				// everyone else goes to login.
				if(MApplication.islogin){
					intent.setClass(LifeActivity.this, TracfficActivity.class);
				}else{
					intent.setClass(LifeActivity.this, LoginActivity.class);
				}
				startActivity(intent);
			}

			/*露营游艇*/
			@JavascriptInterface
			public void startYacht() {
				if (MApplication.islogin) {
					Message msg = new Message();
					StringBuilder sbUrl = new StringBuilder();
					// Builds a yachtLogin.htm URL with userId, fuId and sign. The sign is the
					// lowercase MD5 hex of "fuId=…&userId=…" followed by the constant suffix, so
					// the order of the fields must match what the server expects.
					sbUrl.append(Constant.GetOperationUrl());
					sbUrl.append("yachtLogin.htm?userId=");
					sbUrl.append(MApplication.user.mid);
					sbUrl.append("&fuId=");
					sbUrl.append(MApplication.user.fuId);
					sbUrl.append("&sign=");
					StringBuilder sbSign = new StringBuilder();
					sbSign.append("fuId=");
					sbSign.append(MApplication.user.fuId);
					sbSign.append("&userId=");
					sbSign.append(MApplication.user.mid);
					sbSign.append("YOUR_SIGN_SALT");
					String sign = AbMd5.MD5(sbSign.toString()).toLowerCase();
					sbUrl.append(sign);
					msg.obj = sbUrl.toString();
					mHandler.sendMessage(msg);
				} else {
					Intent intent = new Intent();
					intent.setClass(LifeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}

			/*拍卖*/
			@JavascriptInterface
			public void startShop(String num) {
				if(MApplication.islogin){
					// Only URLs whose host matches Constant.HOST's host, ignoring case, are
					// accepted. A URL without a host yields null and is ignored.
					String host = Uri.parse(String.valueOf(num)).getHost();
					if (host == null || !host.equalsIgnoreCase(Uri.parse(Constant.HOST).getHost())) {
						return;
					}
					StringBuilder sbUrl=new StringBuilder(String.valueOf(num));
					// Parameters are appended with "&" directly, so num must already contain a
					// query string.
					sbUrl.append("&fromapp=1");
					sbUrl.append("&user_name=");
					sbUrl.append(MApplication.user.mobile);
					
					Message msg = new Message();
					msg.obj = sbUrl.toString();
					LogUtil.e("lifeurl="+sbUrl.toString());
					mHandler.sendMessage(msg);
				}else{
					Intent intent=new Intent();
					intent.setClass(LifeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		},"android");
		
		// Page script calls this as window.ios. When content is empty, the title is used as the
		// share text.
		mWebView.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void iosZTAuctionction(String linkUrl,String title, String content, String pic){
				if (TextUtils.isEmpty(content)) {
					content = title;
				}
				Dialog.showShareDialog(LifeActivity.this, title, content, linkUrl,pic, new Dialog.DialogClickListener() {
							@Override
							public void confirm() {
						}                    					 
							@Override
							public void cancel() {
							}
						}, null);
			}
		},"ios");
		mWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key steps through web history first. Returning false otherwise lets the
				// activity handle it, which closes the screen.
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
				return false;
			}
		});
		// Consuming every long click turns off the WebView's default long-press handling.
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}
	private void initRight() {
		mAbTitleBar.clearRightView();
		// The view is inflated without a parent and hidden at the end of this method until
		// onPageFinished sees a SHOP_MAIN page.
		mRightView = mInflater.inflate(R.layout.view_top_right_order_detail, null);
		mBtnShare = (Button) mRightView.findViewById(R.id.tbtn);
		mBtnShare.setBackgroundResource(R.drawable.fenxiang_icon);
		mAbTitleBar.addRightView(mRightView);
		mBtnShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("start:"+System.currentTimeMillis());
				// The progress dialog stays up until handler removes it once the image search
				// finishes.
				LifeActivity.this.showProgressDialog();
				new Thread(networkTask).start();
			}
		});
		mRightView.setVisibility(View.INVISIBLE);
	}
	/**
	 * Created on the main thread, so handleMessage runs there. It reads the "value" key set by
	 * networkTask, which is empty when no image was found.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			String val = data.getString("value");
			imgUrl = val;
			System.out.println(System.currentTimeMillis());
			
			removeProgressDialog();
			show("乐拍拍卖中心","欢迎参与竞价，更多惊喜等着您", shopMainUrl, imgUrl);
			Log.i("mylog", "请求结果为-->" + val);
		}
	};

	/**
	 * getImageUrl blocks on the network through Jsoup, so it runs on this separate thread and
	 * sends its result back to handler.
	 */
	Runnable networkTask = new Runnable() {
		
		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Message msg = new Message();
			Bundle data = new Bundle();
			String value;
			value = getImageUrl();
			data.putString("value",value);

			msg.setData(data);

			handler.sendMessage(msg);
		}
	};

	/*
	 * 获取分享图片的url
	 */
	public String getImageUrl() {
		
		String imageUrl = "";
		List<String> list = new ArrayList<String>();
		List<String> listCheck = new ArrayList<String>();

		try {
			 Document doc = Jsoup.connect(htmlUrl).get();
	            Pattern p_img = Pattern.compile("<(img|IMG)(.*?)(/>|></img>|>)");
	            Matcher m_img = p_img.matcher(doc.toString());
	            boolean result_img = m_img.find();
	            if (result_img) {
	            	while(result_img) {
	                    String str_img = m_img.group(2);
	                    // Group 3 matches lazily up to the next quote of either kind, so the value
	                    // itself must not contain a quote.
	                    Pattern p_src = Pattern.compile("(src|SRC)=(\"|')(.*?)(\"|')");
	                    Matcher m_src = p_src.matcher(str_img);
	                    if(m_src.find()) {
	                        String str_src = m_src.group(3);
	                        list.add(str_src);
	                    }
	                    result_img = m_img.find();
	                }
	            }else{
	            	list = null;
	            }
            
            if (list.size() != 0 || list != null) {
	            for (int i = 0;i < list.size();i++){	            	
	            	boolean a = list.get(i).contains("http://");
	            	if (a){
	            		listCheck.add(list.get(i));
	            	}
	            	
	            }

	            imageUrl = listCheck.get(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return imageUrl;
	}
	private void show(String name,String shareContent,String staticUrl,String imageurl){
		
		Dialog.showShareDialog(LifeActivity.this, name,shareContent, staticUrl,imageurl, new Dialog.DialogClickListener() {
			@Override
			public void confirm() {}
			@Override
			public void cancel() {}
		}, null);
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String url = (String) msg.obj;
			htmlUrl = url;
			mWebView.loadUrl(url);
		};
	};
	private void initClose() {
		// A text button placed to the right of the logo in the title bar. onPageFinished controls
		// its visibility.
		mLeftBtn = new Button(this);
		mLeftBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mLeftBtn.setText("关闭充值");
		mLeftBtn.setSingleLine(true);
		mLeftBtn.setBackgroundResource(0);
		mLeftBtn.setPadding(0, 0, 0, 0);
		mLeftBtn.setTextColor(getResources().getColorStateList(R.color.color_white_txt));
		mLeftBtn.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams mLayoutParamsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,AbViewUtil.dip2px(this, 28));
		mLayoutParamsLeft.addRule(RelativeLayout.RIGHT_OF, mAbTitleBar.mLogoId);
		mLayoutParamsLeft.leftMargin=AbViewUtil.dip2px(this, 2);
		mLayoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
		mLeftBtn.setLayoutParams(mLayoutParamsLeft);
		mAbTitleBar.addView(mLeftBtn);
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				WebBackForwardList forward = mWebView.copyBackForwardList();
				// Jumps to history index 1, the page after the first entry. For example, from
				// index 4 the offset is 1−4 = −3.
				mWebView.goBackOrForward(1-forward.getCurrentIndex());
			}
		});
		mLeftBtn.setVisibility(View.INVISIBLE);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean pullEvent;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(),
							0);
				}
			}
			pullEvent=super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				pullEvent= true;
			} else {
				pullEvent=onTouchEvent(ev);
			}
		}
		return pullEvent;
	}
	public boolean isShouldHideInput(View v, MotionEvent event) {
		boolean hideInput;
		// Uses strict comparisons, so a touch exactly on the EditText's edge counts as outside and
		// hides the keyboard. Focus on any non-EditText view never hides it.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				hideInput= false;
			} else {
				hideInput= true;
			}
		}else {
			hideInput= false;
		}
		return hideInput;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
	}
}
