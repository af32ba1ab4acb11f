/*
 * Password reset screen for an account identified by phone number. The phone arrives as the
 * "phone" intent extra in initData. The button handler checks that the new password and its
 * confirmation are both non-empty and identical before posting the phone and password to the
 * change endpoint. On a response with state 1 and non-null data it shows the server message, opens
 * LoginActivity and finishes; other states only show the message.
 */
package com.evvinix.mobile.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private EditText edit_psw;
    private EditText edit_enter;
    private Button btn_login;
    /**
     * Read from the starting intent in initData and sent as-is; it is null if that intent lacks
     * the extra.
     */
    private String phone;
    private String code;
    /**
     * Holds the password read at the last button press and is sent in the request.
     */
    private String psw;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

        ImageView back = (ImageView) findViewById(R.id.backs);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edit_psw = ((EditText) findViewById(R.id.edit_psw));
        edit_enter = ((EditText) findViewById(R.id.edit_enter));
        btn_login = ((Button) findViewById(R.id.btn_login));
        btn_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
        phone = getIntent().getStringExtra("phone");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are compared without trimming, so "abc" and "abc " count as
                // different.
                psw = edit_psw.getText().toString();
                String enter = edit_enter.getText().toString();

                if (TextUtils.isEmpty(psw)) {
                    ToastUtils.shortToast(this,"密码不能为空");
                }else if (TextUtils.isEmpty(enter)) {
                    showToast("确认密码不能为空");
                }else if (!psw.equals(enter)) {
                    showToast("两次密码输入不一致");
                }else {
                    // The dialog is dismissed in both callbacks, so it closes on success and on
                    // error alike.
                    showProgressDialog("修改中...");
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", phone);
                    params.put("user_psw", psw);
                    params.put("nuser_psw", psw);
                sendNetRequest("http://app.server.example/home/loginin/gaimi", params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        dismissProgressDialog();
                        DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                        // A parse result without data is ignored silently, even when its state is
                        // 1.
                        if (dataTemplant != null && dataTemplant.getData() != null) {
                            switch (dataTemplant.getState()) {
                                case 1:
                                    showToast(dataTemplant.getMsg());
                                    Intent i = new Intent(SettingActivity.this, LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                    break;
                                default:
                                    showToast(dataTemplant.getMsg());
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean isTimeOut) {
                        dismissProgressDialog();
                        // A network error shows the error text from the request layer directly.
                        showToast(error);
                    }
                });
                }
                break;
        }
    }

}
