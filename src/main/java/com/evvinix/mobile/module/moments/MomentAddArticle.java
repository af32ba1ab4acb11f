/*
 * Publishes a text moment. publish() trims the input and rejects empty text locally, then posts
 * the user id and the content through sendNetRequest while a progress dialog is shown. The reply
 * is parsed with GsonParser, and state 1 counts as success. On success the screen broadcasts
 * RESULT_OK so a timeline listener can reload, then closes. Any other reply keeps the screen open
 * and shows the server message or a generic retry toast, so the typed text stays in the field.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.net.NetResponseListener;

import java.util.Map;

/**
 * 发表一条文字记录：输入内容，点“发表”提交，成功后通知时光轴刷新并关闭
 */
public class MomentAddArticle extends BaseActivity {

    private EditText input_moment_article;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_add_article;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("记录");
        input_moment_article = (EditText) findViewById(R.id.input_moment_article);
        // The right-hand bar text is the only thing that starts a publish. initData has nothing to
        // load.
        setRightTV("发表", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    public void initData() {
    }

    private void publish() {
        // trim makes input of only spaces or newlines count as empty. For example, "  \n" becomes
        // "" and is rejected before any request is sent.
        String content = input_moment_article.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        String url = "http://app.evvinix.com/home/friend/insertarticle";
        Map<String, String> params = new ArrayMap<>();
        // uid is read from BaseApplication when the button is pressed, so the request carries
        // whoever is logged in at that moment.
        params.put("uid", BaseApplication.uid);
        params.put("content", content);
        showProgressDialog("正在发表");
        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Both callbacks dismiss the dialog first, so it does not stay up after a reply or
                // a failure.
                dismissProgressDialog();
                // A null parse result falls through to the last else branch and is treated like an
                // unreadable reply.
                DataTemplant dataTemplant = new GsonParser(response).fromJsonNull();
                if (dataTemplant != null && dataTemplant.getState() == 1) {
                    showToast("发表成功");
                    // This action string must match the filter of the listening screen. Otherwise
                    // the post succeeds but nothing refreshes.
                    Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
                    intent.putExtra("result_code", Activity.RESULT_OK);
                    sendBroadcast(intent);
                    finish();
                } else if (dataTemplant != null && !TextUtils.isEmpty(dataTemplant.getMsg())) {
                    showToast(dataTemplant.getMsg());
                } else {
                    showToast("数据有误,请重试!");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isNetError) {
                dismissProgressDialog();
                // Server-side and connection failures share one toast. The error text and the
                // isNetError flag are not shown.
                showToast("网络有误,请重试");
            }
        });
    }
}
