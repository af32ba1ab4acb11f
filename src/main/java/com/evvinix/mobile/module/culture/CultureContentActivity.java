/*
 * Loads one culture article page in a WebView and lets the user share it through a bottom popup of
 * social platforms. initView reads the title, picture and article id from the launching Intent. It
 * builds mUrl, which serves both as the page to load and as the link to share. Tapping the
 * title-bar share button shows the popup and wires its entries to sharePrayListener. For the
 * chosen platform, that listener first checks that the client app is installed, then calls
 * prepareShare. After 300 ms, prepareShare closes the popup and hands a ShareAction to ShareUtils
 * with mTitle, mUrl and mPic. The activity itself receives the share callbacks, and
 * onActivityResult forwards results to UMShareAPI.
 */
package com.evvinix.mobile.module.culture;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class CultureContentActivity extends BaseActivity implements UMShareListener {
    private WebView webview;
    private View layout_container;
    private PopupWindow mPopShare;
    private String mTitle;
    private String mUrl;
    private String mPic;
    @Override
    public int getLayoutId() {
        return R.layout.item_content_bodhiclture;
    }
    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_ADD);
        setRightIB(R.mipmap.icon_share_cutrue, shareListener);
        layout_container = findViewById(R.id.layout_container);
        mTitle = getIntent().getStringExtra("title");
        mPic = getIntent().getStringExtra("pic");
        // A missing title extra shows an empty title bar instead of passing null to setTitle.
        setTitle(mTitle == null ? "" : mTitle);
        mPopShare = new PopupWindow();
        mPopShare.setOutsideTouchable(true);
        mPopShare.setFocusable(true);
        mPopShare.setTouchable(true);
        mPopShare.setAnimationStyle(R.style.pray_pop_anim_style);
        // A fully transparent background drawable gives the popup a background, which it needs
        // alongside setOutsideTouchable for taps outside to dismiss it.
        mPopShare.setBackgroundDrawable(new ColorDrawable(0x00000000));

        webview = (WebView) findViewById(R.id.webview);
        String URL = getIntent().getStringExtra("article_id");
        webview.getSettings().setJavaScriptEnabled(true);
        String url = "http://api.heritage-app.example/home/first/culture?article_id=";
        // Uri.encode escapes the id so characters such as & or spaces cannot break the query
        // string. mUrl is also the link that gets shared.
        mUrl = url + Uri.encode(URL);
        webview.loadUrl(mUrl);

    }

    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup spans the full width and sits at the bottom of layout_container. The
            // lookups below come after this call because they read the view it stores in
            // BasePopWindow.mInflate.
            BasePopWindow.showPopWindow(CultureContentActivity.this, mPopShare, R.layout.pop_pray_share, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, layout_container, 0, 0, Gravity.BOTTOM);
            View qq = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_QQ);
            View wechat = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wchart);
            View qzone = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_qzone);
            View moments = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_wmoments);
            View sina = BasePopWindow.mInflate.findViewById(R.id.txt_share_pray_sina);
            View share_cancel = BasePopWindow.mInflate.findViewById(R.id.btn_share_pray_cancle);
            // All six entries share one listener, which tells them apart by view id.
            qq.setOnClickListener(sharePrayListener);
            wechat.setOnClickListener(sharePrayListener);
            qzone.setOnClickListener(sharePrayListener);
            moments.setOnClickListener(sharePrayListener);
            sina.setOnClickListener(sharePrayListener);
            share_cancel.setOnClickListener(sharePrayListener);
        }
    };
    View.OnClickListener sharePrayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popIcon(v);
            switch (v.getId()) {
                //微信
                case R.id.txt_share_pray_wchart:
                    //微信是否安装
                    if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                        prepareShare(new ShareAction(CultureContentActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(CultureContentActivity.this));
                    }else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                // WeChat Moments uses the same installed-WeChat check as WeChat chat, with only
                // the platform swapped to WEIXIN_CIRCLE.
                case R.id.txt_share_pray_wmoments:
                    //微信是否安装
                    if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                        prepareShare(new ShareAction(CultureContentActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(CultureContentActivity.this));
                    }else {
                        showToast("您没安装微信,请安装后分享");
                    }
                    break;
                //QQ
                case R.id.txt_share_pray_qzone:
                    //QQ是否安装
                    if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                        prepareShare(new ShareAction(CultureContentActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(CultureContentActivity.this));
                    }else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;
                case R.id.txt_share_pray_QQ:
                    //QQ是否安装
                    if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                        prepareShare(new ShareAction(CultureContentActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(CultureContentActivity.this));
                    }else {
                        showToast("您没安装QQ,请安装后分享");
                    }
                    break;

                case R.id.txt_share_pray_sina:
                    //新浪是否安装
                    if (CheckThirdpartyUtils.isSinaClientAvailable(mContext)) {
                        prepareShare(new ShareAction(CultureContentActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(CultureContentActivity.this));
                    }else {
                        showToast("您没安装新浪,请安装后分享");
                    }
                    break;
                // Cancel only closes the popup; no ShareAction is created.
                case R.id.btn_share_pray_cancle:
                    dismissPop();
                    break;
            }
        }
    };

    @Override
    public void initData() {

    }

    private void prepareShare(final ShareAction action){
        // The Handler is created on the UI thread inside a click handler, so the Runnable runs on
        // the main thread. The popup stays visible for 300 ms before it is dismissed and sharing
        // starts.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissPop();
                // The title and picture come straight from the Intent extras and can be null if
                // the launcher omitted them.
                ShareUtils.prepareShareWeb(action,CultureContentActivity.this,"文化",mTitle,mUrl,mPic);
            }
        },300);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // The progress dialog opened here is closed by whichever of onResult, onError or onCancel
        // arrives.
        showProgressDialog("分享内容准备中...");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        dismissProgressDialog();
        showToast("分享失败");
        LogUtil.e("分享失败---------->>"+throwable.toString());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        dismissProgressDialog();
        showToast("分享取消");
    }

    private void dismissPop(){
        if (mPopShare != null && mPopShare.isShowing()){
            mPopShare.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs this forwarding so that results coming back from the platform apps
        // reach this activity's UMShareListener callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
