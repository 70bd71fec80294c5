/*
 * Shows a web page inside the app: the launching intent supplies a toolbar title and a URL, and
 * the page loads with no cache and with JavaScript and DOM storage turned on. A horizontal bar
 * tracks the load progress. onInitLayout must run before onInitWork, because onInitWork uses the
 * WebView and progress bar that onInitLayout looks up. The toolbar's left text acts as a back
 * button: it steps back through the page history and closes the screen only when no history is
 * left.
 */
package com.bratarex.lochness.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.myandroidlibrary.activity.BaseActivity;
import com.base.myandroidlibrary.view.SimpleHorizontalProgressbar;
import com.bratarex.lochness.R;

public class WebViewActivity extends BaseActivity {
    /**
     * Each extra key is prefixed with the class name so it stays distinct from other intent
     * extras. The title is read as a string extra, not as a resource id.
     */
    public static final String KEY_TITLE = WebViewActivity.class.getName() + ".TitleResId";
    public static final String KEY_URL = WebViewActivity.class.getName() + ".Url";
    public static final String ACT_TYPE = WebViewActivity.class.getName() + ".actType";
    public static final int REMOTE_CONSULTATION = 1;
    private WebView mWebView;
    private String mUrl;
    private SimpleHorizontalProgressbar mHorizontalProgressbar;

    @Override
    protected void onInitLayout() {
        setContentView(R.layout.activity_web_view);
        mWebView = findViewById(R.id.web_view);
        mHorizontalProgressbar = findViewById(R.id.horizontal_pbr);
        WebSettings webSettings = mWebView.getSettings();
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //支持通过JS打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onInitWork(Bundle bundle) {
        super.onInitWork(bundle);
        String title = getIntent().getStringExtra(KEY_TITLE);
        mUrl = getIntent().getStringExtra(KEY_URL);
        myToolbar.setLeftText(title);
        // Redirects and tapped links load in this view and join its back history.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE, which keeps its layout space. A later load
                // below 100, for example 30, makes the bar visible again and sets it to 30.
                if (newProgress == 100){
                    mHorizontalProgressbar.setVisibility(View.INVISIBLE);
                }else{
                    if (View.INVISIBLE == mHorizontalProgressbar.getVisibility()){
                        mHorizontalProgressbar.setVisibility(View.VISIBLE);
                    }
                    mHorizontalProgressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onClickListenerLeftText() {
        // Going back inside the history first means one tap undoes one page. With an empty history
        // the same tap finishes the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
