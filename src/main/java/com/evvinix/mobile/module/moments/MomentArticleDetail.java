/*
 * Shows a text record taken from the "content" extra and lets the user delete it. The trash button
 * opens a confirmation dialog; confirming posts the "del_id" extra. On success the screen returns
 * RESULT_OK with its original intent and finishes; on failure it shows the server's error message.
 */
package com.evvinix.mobile.module.moments;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.net.NetResponseListener;

import java.util.HashMap;
import java.util.Map;

public class MomentArticleDetail extends BaseActivity {
    private TextView tvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_moment_article;
    }

    @Override
    protected void initView() {
        tvContent = (TextView) findViewById(R.id.txt_moment_detail);

        setBarMode(BarMode.LEFT_TITLE_ADD);
        setTitle("记录");

        setRightIB(R.mipmap.ic_dustbin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //use dialog ask to delete or not
                showDeleteDialog();


            }
        });
    }

    private void showDeleteDialog() {
        BaseAlertDialog baseAlertDialog = new BaseAlertDialog(mContext);
        baseAlertDialog.builder().setMsg("是否删除这条记录？").setSureButton("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        }).setCancelButton("取消", null).show();
    }

    @Override
    public void initData() {
        // A missing or empty "content" extra leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            tvContent.setText(getIntent().getStringExtra("content"));
        }
    }

    private void delete() {
        String url = "http://app.evvinix.com/home/friend/dellist";
        Map<String, String> params = new HashMap<>();
        // The id is read from the launching intent and sent as-is, so callers must supply
        // "del_id".
        params.put("id", getIntent().getStringExtra("del_id"));

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                showToast("删除成功");
                // Returns the launching intent unchanged, so the caller can tell which record was
                // deleted.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onErrorResponse(String error, boolean reLogin) {
                showToast(error);
            }
        });
    }
}
