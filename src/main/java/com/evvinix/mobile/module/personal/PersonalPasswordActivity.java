/*
 * Lets the user change their password. The back icon closes the screen, and the submit button
 * checks three fields in order before sending the old password, the new password and the uid to
 * the server. The reply is parsed as a list-shaped template: state 1 shows the server's message
 * and closes the screen, and any other state shows the message and stays. A network error shows a
 * fixed failure toast.
 */
package com.evvinix.mobile.module.personal;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonalPasswordActivity extends BaseActivity {
    private EditText edit_name;
    private EditText edit_enter;
    private EditText edit_enter_again;
    private Button btn_login;

    @Override
    public int getLayoutId() {
        return R.layout.personal_password;
    }

    @Override
    protected void initView() {
        ImageView imgBack = (ImageView) findViewById(R.id.backs);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_enter = (EditText) findViewById(R.id.edit_enter);
        edit_enter_again = (EditText) findViewById(R.id.edit_enter_again);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // edit_name holds the old password, sent as user_psw; edit_enter holds the new
                // one, sent as nuser_psw.
                String password = edit_name.getText().toString();
                String enter = edit_enter.getText().toString();
                String enteragain = edit_enter_again.getText().toString();
                // Checks stop at the first failure, so only one toast shows. The repeat field is
                // never checked for emptiness itself, but an empty repeat fails the equality check
                // whenever the new password is filled.
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.shortToast(PersonalPasswordActivity.this, "原密码不能为空");
                } else if (TextUtils.isEmpty(enter)) {
                    ToastUtils.shortToast(PersonalPasswordActivity.this, "新密码不能为空");
                } else if (!enter.equals(enteragain)) {
                    showToast("两次密码输入不一致");
                } else {
                    // Both callbacks close this dialog first, so it does not stay open after a
                    // reply or an error.
                    showProgressDialog("修改中...");
                    Map<String, String> params = new HashMap<>();
                    params.put("user_psw", password);
                    params.put("nuser_psw", enter);
                    params.put("uid", BaseApplication.uid);
                    sendNetRequest("http://app.sample-host.example/home/userinfo/xiugainei", params, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            dismissProgressDialog();
                            DataTempList<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class, response).fromJsonList();
                            LogUtil.i("============dataTemplant======" + dataTemplant);

                            //判断是否为null  是否出现网络异常
                            if (dataTemplant != null && dataTemplant.getData() != null) {
                                switch (dataTemplant.getState()) {
                                    // State 1 counts as success: the server's message is shown and
                                    // the screen closes.
                                    case 1:
                                        showToast(dataTemplant.getMsg());
                                        finish();
                                        break;

                                    default:
                                        showToast(dataTemplant.getMsg());
                                        break;

                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {
                            dismissProgressDialog();
                            showToast("网络请求失败");
                        }
                    });
                }

            }
        });

    }

    @Override
    public void initData() {

    }
}
