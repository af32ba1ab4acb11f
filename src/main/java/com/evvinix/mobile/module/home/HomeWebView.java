/*
 * Activity that shows one web page in a WebView. initView sets up the bar, an optional title and
 * the WebView settings. initData then reads the address and either loads it or closes the screen.
 * The back key walks the page history before leaving, and the WebView is destroyed when the
 * activity goes away.
 */
package com.evvinix.mobile.module.home;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

/**
 * 网页界面：extra "WebView" 为网址，"title" 为标题（没有时用网页自己的标题）
 */
public class HomeWebView extends BaseActivity {
    private WebView webView;
    private String mTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_webview;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        mTitle = getIntent().getStringExtra("title");
        // A missing title extra shows as an empty bar title until the page supplies one.
        setTitle(mTitle == null ? "" : mTitle);
        webView = (WebView) findViewById(R.id.webView_home);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //页面内的链接仍在本界面打开
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the bar title only when no title extra was given, so a
                // caller's title wins over the page's own.
                if (TextUtils.isEmpty(mTitle) && title != null) {
                    setTitle(title);
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("WebView");
        if (TextUtils.isEmpty(url)) {
            showToast("网页地址有误");
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the previous page while there is one. Only when the history is empty
        // does the normal back handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
