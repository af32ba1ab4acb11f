/*
 * Opens the user agreement in the shared web view screen. It sets the page URL and title, then
 * lets the base class build the view.
 */
package com.evvinix.mobile.module.user;

import android.os.Bundle;

import com.evvinix.mobile.base.BaseWebviewActivity;
import com.evvinix.mobile.data.UrlConstants;

/**
 * 用户协议（注册页“查看条款”打开）
 */
public class ProtocolActivity extends BaseWebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseWebviewActivity 读取静态的 mUrl、mTitle，须在 super.onCreate 之前设置
        mUrl = UrlConstants.PROTOCOL_WEBVIEW_URL;
        mTitle = "用户协议";
        super.onCreate(savedInstanceState);
    }
}
