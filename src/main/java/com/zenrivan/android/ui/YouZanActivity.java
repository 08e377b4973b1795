/*
 * Hosts the Youzan shop in a WebView and connects it to the app through the Youzan SDK bridge.
 * onCreate sets the layout and title bar. It then calls init, which wires the bridge, user agent
 * and clients and loads the home page, and initRightBtn, which adds the share button. The SDK
 * calls back through YouzanJsHandler: onWebReady enables sharing, onGetShareData shows a share
 * dialog, and onCheckUserInfo sends the logged-in user to the page. Page titles are kept in a
 * stack so the back key can restore the previous title as the WebView steps back.
 */
package com.zenrivan.android.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.util.AppUtil;
import com.zenrivan.android.view.Dialog;
import com.youzan.sdk.YouzanJsBridge;
import com.youzan.sdk.YouzanJsHandler;
import com.youzan.sdk.YouzanJsHelper;
import com.youzan.sdk.YouzanShareData;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class YouZanActivity extends MBaseActivity implements YouzanJsHandler{
    
	
	 @InjectView(id = R.id.content)
	    private WebView webView;
	    private YouzanJsBridge youzanJsBridge;
	    /**
	     * Start page; its host also decides which pages receive user info in isShopPage.
	     */
	    private static final String HOME_URL = "https://wap.koudaitong.com/v2/showcase/homepage?kdt_id=YOUR_KDT_ID&from=timeline&kdtfrom=&spm=YOUR_SPM";
	    private final YouzanWebViewClient youzanWebViewClient=new YouzanWebViewClient();
	    
		@SuppressLint("SetJavaScriptEnabled")
		private void init() {
		        youzanJsBridge = new YouzanJsBridge(this);
		        webView.setWebViewClient(youzanWebViewClient);
		        // Pages reach the bridge as the JavaScript object androidJS.
		        webView.addJavascriptInterface(youzanJsBridge, "androidJS");
		        WebSettings settings = webView.getSettings();
		        settings.setJavaScriptEnabled(true);
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		            // Uses a cached copy whenever one exists, even a stale one, and goes to the
		            // network only when nothing is cached.
		            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		        }
		        // Appends an app token and the app version name to the default user agent.
		        final String youzanUA = webView.getSettings().getUserAgentString()+" "+"gaoshengtong"+" "+AppUtil.getVersionName(this);
		        settings.setUserAgentString(youzanUA);
		        WebChromeClient webChromeClient = new WebChromeClient() {
		            @Override
		            public void onReceivedTitle(WebView view, String title) {
		                super.onReceivedTitle(view, title);
		                mAbTitleBar.setTitleText(title);
		                // Each received title is pushed so that onBackPressed can pop back to the
		                // previous one.
		                titles.add(title);
		            }
		        };
		        webView.setWebChromeClient(webChromeClient);

		        webView.loadUrl(HOME_URL);
		    }

		    @Override
		    public void onBackPressed() {
		        if (webView.canGoBack()) {
		            webView.goBack();
		            // Pops the current page's title and shows the one beneath it.
		            titles.remove(titles.size() - 1);
		            mAbTitleBar.setTitleText(titles.get(titles.size() - 1));
		        } else {
		            super.onBackPressed();
		        }
		    }
		  @Override
		    public void onCheckUserInfo() {
		        String userId = MApplication.user.mid;
		        String userName = MApplication.user.uname;
		        String nickName = MApplication.user.uname;
		        String telephone =MApplication.user.mobile;
		        // Gender stays 1 unless sex is set to something other than the male value, in
		        // which case it is 2. Nickname and user name both come from uname.
		        int gender = 1;
		        if(!TextUtils.isEmpty(MApplication.user.sex)){
		         if("男".equals(MApplication.user.sex)){
		        	 gender = 1;
		         }else{
		        	 gender = 2;
		         }
		        }
		        String avatar = MApplication.user.face;
		        parseDataToJs(userId, nickName, userName,gender, telephone, avatar);
		    }
		   String title="";
		   String desc="";
		   String link="";
		   String imageUrl="";
		    List<String> titles = new ArrayList<String>();
		    private void parseDataToJs(final String userId, final String nickName, final String userName,final int gender, final String telephone, final String avatar) {
		        // Posted to the WebView's own thread, where getUrl and script injection must run.
		        webView.post(new Runnable() {
		            @Override
		            public void run() {
		                // User info goes only to pages on the shop's own host.
		                if (!isShopPage(webView.getUrl())) {
		                    return;
		                }
		                YouzanJsHelper.passUserInfoToJs(webView, userId, nickName, userName, gender, telephone, avatar);
		            }
		        });
		    }
		    
		    private static boolean isShopPage(String url) {
		        if (url == null) {
		            return false;
		        }
		        Uri uri = Uri.parse(url);
		        // Only https URLs whose host matches HOME_URL's host count, and a null URL never
		        // does.
		        return "https".equalsIgnoreCase(uri.getScheme())
		                && Uri.parse(HOME_URL).getHost().equalsIgnoreCase(uri.getHost());
		    }

		    private class YouzanWebViewClient extends WebViewClient {
		        @Override
		        public void onPageFinished(WebView view, String url) {
		            super.onPageFinished(view, url);
		            // Reports each finished page to the SDK.
		            YouzanJsHelper.setWebReady(view);
		        }
		    	
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            // The SDK helper takes WeChat pay URLs. When it handles one, the WebView does
		            // not load it; otherwise the default behavior applies.
		            return YouzanJsHelper.handlerWapWeixinPay(YouZanActivity.this, url) || super.shouldOverrideUrlLoading(view, url);
		        }

		    }
		/**
		 * Set by onWebReady; until then the share button only shows a wait message.
		 */
		private boolean isReadyForShare = false;
		 @Override
		    public void onWebReady() {
		        isReadyForShare = true;
		    }
		 @Override
		    public void onGetShareData(YouzanShareData youzanShareData) {
		        title = youzanShareData.getTitle();
		        desc = youzanShareData.getDesc();
		        link = youzanShareData.getLink();
		        imageUrl = youzanShareData.getImgUrl();
		        // The fields keep the latest share data, and the dialog receives the title in both
		        // of its text slots.
		        show(title,link,imageUrl);
		    }
		 private Button mRightBtn;
		 private void initRightBtn(){
			 mAbTitleBar.clearRightView();
				View rightView = mInflater.inflate(R.layout.view_top_right_order_detail, null);
				mRightBtn = (Button)rightView.findViewById(R.id.tbtn);
				mRightBtn.setBackgroundResource(R.drawable.fenxiang_icon);
				mAbTitleBar.addRightView(rightView);
				mRightBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(isReadyForShare){
							YouzanJsHelper.sharePage(webView);
						}else{
							showToast("正在加载中，请稍后操作");
						}
						
					}
				});
		 }
		 private void show(String title,String link,String imageUrl){
			 Dialog.showShareDialog(this, title, title, link, imageUrl, new Dialog.DialogClickListener() {
					
					@Override
					public void confirm() {
					
						
					}
					
					@Override
					public void cancel() {
				
						
					}

				
				});
		 }

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setAbContentView(R.layout.activity_youzan);
			mAbTitleBar = this.getTitleBar();
			mAbTitleBar.setTitleTextSize(18);
			mAbTitleBar.setLogo(R.drawable.back);
			mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
			mAbTitleBar.setTitleTextMargin(30, 0, 30, 0);
			mAbTitleBar.getLogoView().setBackgroundResource(R.drawable.back);
			 
			   // init runs after the layout and title bar exist, because it uses webView and the
			   // chrome client writes titles to mAbTitleBar.
			   init();
			   initRightBtn();
		}
	
	
}
