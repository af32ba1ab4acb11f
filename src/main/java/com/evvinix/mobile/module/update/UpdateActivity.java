/*
 * Shows a download page in an embedded WebView with JavaScript enabled, and closes when the cancel
 * handler is called.
 */
package com.evvinix.mobile.module.update;

import android.view.View;
import android.webkit.WebView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

public class UpdateActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    protected void initView() {
        WebView webView = (WebView)findViewById(R.id.webView_download_updateActivity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://download.service.example");
    }

    @Override
    public void initData() {

    }

    /**
     * Only finishes this activity; the view argument is ignored.
     */
    public void clickCancel(View view) {
        finish();
    }
}
