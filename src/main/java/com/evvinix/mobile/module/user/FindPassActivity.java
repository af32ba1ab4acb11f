/*
 * Starts password recovery by verifying a phone number with an SMS code. The get-code button
 * requests a code and, on success, starts a 60-second countdown that disables it. The submit
 * button sends phone and code, and a returned state of 1 opens SettingActivity with the phone
 * number. The timer field is shared by the click handler, the code callback and onDestroy.
 */
package com.evvinix.mobile.module.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 *
 */

public class FindPassActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_getVerification;
    private Button btn_register;
    private EditText edit_phone;
    private EditText edit_verification_code;
    /**
     * Replaced on each get-code click and started only from the code request's success path.
     */
    private FindPassActivity.MyCountDownTimer myCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_pass;
    }

    @Override
    protected void initView() {
        // The back image closes the screen directly.
        ImageView back = (ImageView) findViewById(R.id.backs);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_verification_code = (EditText) findViewById(R.id.edit_verification_code);

        btn_getVerification = (Button) findViewById(R.id.btn_getVerification);
        btn_register = (Button) findViewById(R.id.btn_register);

        btn_getVerification.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick updates the button after destruction; the timer is null
        // when get-code was never pressed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getVerification:
                // The timer exists before the request is sent, so the success callback always has
                // one to start.
                myCountDownTimer = new FindPassActivity.MyCountDownTimer(60000, 1000);
                getVerification();
                break;
            case R.id.btn_register:
                register();
                break;
        }
    }

    /**
     * Sends the trimmed phone and code and reacts to the returned state.
     */
    private void register() {
        // The dialog is shown before validation, so each early return below dismisses it first.
        showProgressDialog();
        String phone = edit_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            dismissProgressDialog();
            ToastUtils.shortToast(this, "手机号不能为空");
            return;
        }
        String code = edit_verification_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            dismissProgressDialog();
            ToastUtils.shortToast(this, "验证码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        sendNetRequest("http://app.service.example/home/loginin/xiugai", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                // Parsed with fromJsonNull, which takes no bean class, since only the state is
                // read.
                DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                if (dataTemplant != null) {
                    // State 1 opens SettingActivity, 5 and 6 show code errors, and any other state
                    // shows nothing.
                    if (dataTemplant.getState() == 1) {
                        showToast("验证成功!");
                        Intent intent = new Intent(mContext, SettingActivity.class);
                        // The phone is read again from the field here, untrimmed, rather than
                        // reusing the trimmed value that was sent.
                        intent.putExtra("phone", edit_phone.getText().toString());
                        startActivity(intent);
                    } else if (dataTemplant.getState() == 5) {
                        showToast("验证码不正确!");
                    } else if (dataTemplant.getState() == 6) {
                        showToast("验证码已过期!");
                    }
                }
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                dismissProgressDialog();
            }
        });
    }

    private void getVerification() {
        // Returns early on an empty trimmed phone; no request is sent and the timer is never
        // started.
        String phone = edit_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast(this, "手机号为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", edit_phone.getText().toString());
        sendNetRequest("http://app.service.example/home/loginin/xiugaicode", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTempList<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class, response).fromJsonList();
                LogUtil.i("============dataTemplant======" + dataTemplant);
                // Both the parsed result and its data list must be non-null before the state is
                // read; otherwise no toast appears and the countdown does not start.
                if (dataTemplant != null && dataTemplant.getData() != null) {
                    switch (dataTemplant.getState()) {
                        case 1:
                            // State 1 also shows the server's message, then starts the countdown.
                            showToast(dataTemplant.getMsg());
                            myCountDownTimer.start();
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
            }
        });
    }
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on each tick; clicks are ignored until onFinish restores it.
            btn_getVerification.setClickable(false);
            // Remaining time in whole seconds, so 7999 ms shows "倒计时7s".
            btn_getVerification.setText("倒计时" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btn_getVerification.setText("重新获取验证码");
            btn_getVerification.setClickable(true);
        }
    }

}
