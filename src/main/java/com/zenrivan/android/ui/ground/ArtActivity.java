/*
 * Shows the shop's art category inside a WebView, reached through a login URL that carries the
 * current user's mobile number. A progress bar appears while the page loads and hides when loading
 * finishes. Both the title-bar logo and the back key step back through the web history before
 * leaving the screen. Page scripts can call startMethod on the object exposed as "android", which
 * opens TracfficActivity for a logged-in user and LoginActivity otherwise.
 */
package com.zenrivan.android.ui.ground;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenrivan.android.Constant;
import com.zenrivan.android.MApplication;
import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;
import com.zenrivan.android.ui.other.LoginActivity;
import com.zenrivan.android.ui.other.TracfficActivity;

import net.duohuo.dhroid.ioc.annotation.InjectView;

public class ArtActivity extends MBaseActivity {

    /**
     * Static field, so the value written in onCreate holds for the whole process, not just this
     * instance.
     */
    public static String SHOP_MAIN = "拍卖 - 示例商城";

    @InjectView(id = R.id.dprogress)
    ProgressBar mProgressBar;
    private WebView mWebView;

    private String url = "";
    public Boolean check = false;

    String htmlUrl = "";
    String imgUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_life);
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        mAbTitleBar.setTitleText("艺术品");
        SHOP_MAIN = "拍卖 - 示例高尔夫";
        // The logo acts as a back button: it goes back in the page history when it can and closes
        // the screen only when no history is left.
        mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
          // MApplication.user must be set before this screen opens, because its mobile number is
          // read here to build the URL.
          url = Constant.GetShopUrl() + "?act=login&returnurl=/mobile/category.php?c_id=19&fromapp=1&user_name=" + MApplication.user.getMobile();
        init();

    }

    private void init() {
        // Looked up by hand, so init has to run after setAbContentView has inflated the layout.
        mWebView = (WebView) findViewById(R.id.web);

        WebSettings setting = mWebView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        setting.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        // With LOAD_NO_CACHE, every load is fetched from the network.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The chrome client shows the bar again whenever progress is below 100, so it
                // reappears for each new page.
                if (mProgressBar.isShown()) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }


        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress < 100) {// mWebView加载网页的进度。
                    mProgressBar.setVisibility(View.VISIBLE);// 显示进度条进行更新进度。
                }
            }
        });

        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void startMethod(String num) {
                Intent intent = new Intent();
                // MApplication.islogin is read at call time, so logging in changes where the next
                // script call leads.
                if(MApplication.islogin){
                    intent.setClass(ArtActivity.this,TracfficActivity.class);
                }else{
                    intent.setClass(ArtActivity.this,LoginActivity.class);//未登录跳转登录页面
                }
                startActivity(intent);
            }

        }, "android");

        // Only a back key press is consumed, and only while the page history can go back;
        // otherwise false lets the activity handle back as usual.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                            return true;
                        }
                    }
                }

                return false;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes every long press, so the WebView's own long-press
                // handling never runs.
                return true;
            }
        });
    }

}
