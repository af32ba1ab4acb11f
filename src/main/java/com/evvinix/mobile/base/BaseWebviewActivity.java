/*
 * Shows a web page in a WebView with JavaScript on, using the URL and title held in two static
 * fields. initView finds the WebView, enables scripts and sets the title. initData then loads
 * mUrl, so initView must run first. The URL and title are written into saved state and read back
 * in onCreate, so a recreated activity shows the same page.
 */
package com.evvinix.mobile.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinix.mobile.R;

/**
 * webview 界面基类
 */
public class BaseWebviewActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance in the process.
     */
    public static String mUrl;
    public static String mTitle;
    private static final String KEY_URL = "base_webview_url";
    private static final String KEY_TITLE = "base_webview_title";
    protected TextView txt_title_bar;
    private WebView webView;
    private WebSettings mSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so any setup that call runs sees the saved URL and title.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(KEY_URL);
            mTitle = savedInstanceState.getString(KEY_TITLE);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_URL, mUrl);
        outState.putString(KEY_TITLE, mTitle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {

        webView = (WebView) findViewById(R.id.webView_clauseActivity);
        mSettings = webView.getSettings();
        mSettings.setJavaScriptEnabled(true);

        setTitle(mTitle);

    }

    @Override
    public void initData() {
        webView.loadUrl(mUrl);
    }


    /**
     * Closes the screen; the View argument is not used.
     */
    public void clickCancel(View view) {
        finish();
    }
}
