/*
 * Shows a web page, whose address comes from the "url" intent extra, in a WebView inside the
 * activity's layout. onCreate reads the address, styles the title bar and calls init. init
 * configures the WebView, starts loading, and installs a client that keeps all navigation inside
 * the view and copies each finished page's title into the title bar. Both the title-bar logo and
 * the hardware back key first walk back through the WebView history; the logo also closes the
 * activity once no history remains.
 */
package com.zenrivan.android.ui.facepay.scanutil.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenrivan.android.R;
import com.zenrivan.android.ui.MBaseActivity;

public class BrowserView extends MBaseActivity {

    private WebView webview;
    private ProgressBar pro;
    private String url = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_wgy_cz);
        // The launching intent is expected to carry a "url" extra; init loads whatever string this
        // yields.
        url = getIntent().getExtras().getString("url");
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setLogo(R.drawable.back);
        mAbTitleBar.setBackgroundResource(R.drawable.gst_top_bg);
        init();
        mAbTitleBar.getLogoView().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Mirrors the back-key handler in init, but also finishes the activity when there
                // is no earlier page to return to.
                if (webview.canGoBack()){
                    webview.goBack();
                }else{
                    finish();
                }
            }
        });
    }

    private void init() {
        webview = (WebView) findViewById(R.id.content);
        pro = (ProgressBar) findViewById(R.id.dprogress);
        WebSettings setting = webview.getSettings();
        setting.setJavaScriptEnabled(true);//允许JavaScript 执行（缺省为关）
        setting.setBuiltInZoomControls(true);//支持变焦
        setting.setDisplayZoomControls(false);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        setting.setDomStorageEnabled(true);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newurl) {
                // Loading the new address in this same view and returning true keeps link clicks
                // inside the WebView instead of handing them to another app.
                view.loadUrl(newurl);
                return true;
            }
            @Override
            public void onPageFinished(WebView view,String url){
                super.onPageFinished(view,url);
                // The progress bar is only ever hidden here and never shown again, so it covers
                // just the first load.
                if (pro.isShown())
                    pro.setVisibility(View.GONE);
                mAbTitleBar.setTitleText(view.getTitle());
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,String description, String failingUrl){
                super.onReceivedError(view,errorCode,description,failingUrl);
            }
        });
        webview.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the down event of a back press with history is consumed; returning false
                // otherwise lets the activity's normal back handling close the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                        webview.goBack(); // goBack()表示返回WebView的上一页面
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

}
