/*
 * Lets the user name a new album for the cemetery id passed in the intent and posts it to the
 * server with the current uid. Tapping the button runs edit(), which checks the text, shows a
 * progress dialog and sends the request. On a success state the screen closes, and the album list
 * reloads when it resumes.
 */
package com.evvinix.mobile.module.archive;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.net.NetResponseListener;

import java.util.Map;

public class ArchivesAlbumCreateActivity extends BaseActivity{

    TextView txt_edit_title;
    EditText edit_content;
    Button btn_enter;
    private String str_edit_title;
    private String key;
    private String cemetery_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_archives_album_create;
    }

    @Override
    public void initData() {
        setBarMode(BarMode.LEFT_TITLE);
        Intent intent = getIntent();
        str_edit_title = intent.getStringExtra("str_edit_title");
        // Whatever the extra held, the title is set from this fixed album-name label.
        str_edit_title = "相册名称";
        cemetery_id = intent.getStringExtra("cemetery_id");

        setTitle(str_edit_title);

    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_ONLY);
        txt_edit_title = (TextView) findViewById(R.id.txt_edit_title);
        edit_content = (EditText) findViewById(R.id.edit_content);
        btn_enter = (Button) findViewById(R.id.btn_enter);
        btn_enter.setText("创建");

        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edit();
            }
        });

    }

    /**
     * 创建相册
     */
    private void edit() {
        String content = edit_content.getText().toString().trim();
        // The input is trimmed first, so text made only of spaces, such as "   ", becomes empty
        // and no request is sent.
        if (TextUtils.isEmpty(content)) {
            showToast("必须输入内容");
        } else {
            showProgressDialog();
            Map<String, String> map = new ArrayMap<>();
            map.put("uid", BaseApplication.uid);
            map.put("album_name", content);
            map.put("cemetery_id", cemetery_id);
            sendNetRequest("http://app.memorial.example/home/lzx/xiangcejia", map, new NetResponseListener() {

                @Override
                public void onSuccessResponse(String json) {
                    dismissProgressDialog();
                    DataTemplant dataTemplant = new GsonParser<>(json).fromJsonNull();
                    // A reply that fails to parse, or one whose data field is null, counts as a
                    // failed request; only then is the failure toast shown.
                    if (dataTemplant != null && dataTemplant.getData() != null) {
                        // State 0 keeps the screen open with a no-permission message and state 1
                        // finishes it. Any other state only dismisses the progress dialog.
                        if (dataTemplant.getState() == 0) {
                            showToast("没有权限");
                        } else if (dataTemplant.getState() == 1) {
                            showToast("创建成功");
                            finish();
                        }
                    } else {
                        showToast("请求失败");
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean alert) {
                    // Any transport error dismisses the dialog and asks the user to check the
                    // network, and the typed name stays in place.
                    dismissProgressDialog();
                    showToast("请检查网络..");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        hide();
        super.onResume();
    }
}
