/*
 * Binds a phone number to the current user. After Butter Knife fills the view fields, the get-code
 * button requests an SMS code and starts a 60-second countdown on success. The eye icon toggles
 * password visibility, and the bind button validates the form and posts uid, phone, code and
 * password. A successful bind stores the phone in SPUtils, sets RESULT_OK and finishes; the timer
 * field is shared by the code request and onDestroy, which cancels it.
 */
package com.evvinix.mobile.module.user;

import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckFormatUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.MD5Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 *
 */

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.et_psw)
    EditText etPsw;
    @Bind(R.id.img_change_psw)
    ImageView imgChangePsw;
    @Bind(R.id.layout_psw)
    LinearLayout layoutPsw;
    @Bind(R.id.btn_bind_phone)
    Button btn_binding_phone;
    @Bind(R.id.btn_get_code)
    Button btn_get_code;

    /**
     * Toggled on each eye-icon click; it starts false, so the first click shows the password.
     */
    boolean isShowPsw;
    /**
     * Recreated on every get-code click, started only when the code request succeeds, and
     * cancelled in onDestroy.
     */
    MyCountDownTimer myCountDownTimer;
    /**
     * Set to true in initData when the launching intent carries an "option" extra, whatever its
     * value.
     */
    private Boolean isForResult = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        setTitle("绑定手机");
        // Must run before the lines below, which use the fields this call assigns.
        ButterKnife.bind(this);
        btn_binding_phone.setText("绑定");
        layoutPsw.setVisibility(View.VISIBLE);
        btn_get_code.setOnClickListener(this);
        imgChangePsw.setOnClickListener(this);
        btn_binding_phone.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (getIntent().hasExtra("option")) {
            isForResult = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_change_psw:
                isShowPsw = !isShowPsw;
                LogUtil.e("isShowPsw-------------->>" + isShowPsw);
                if (isShowPsw) {
                    // Both branches keep TYPE_CLASS_TEXT and swap only the variation flag, which
                    // decides whether characters are masked.
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPsw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.btn_bind_phone:
                // checkBindPhone returns true when a check fails, so the request goes out only
                // when it returns false.
                if (!checkBindPhone()) {
                    Map<String, String> params = new ArrayMap<>();
                    params.put("uid", BaseApplication.uid);
                    params.put("tel", etPhone.getText().toString());
                    params.put("code", etVerificationCode.getText().toString());
                    params.put("psw", etPsw.getText().toString());
                    params.put("type", "1");
                    sendNetRequest("http://app.service.example/home/thirdparty/searchinfo", params, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt throws JSONException if "state" is missing or not
                                // numeric, which lands in the catch below with the generic failure
                                // toast. optString gives an empty message instead of throwing.
                                int state = jsonObject.getInt("state");
                                String message = jsonObject.optString("message");
                                if (state != 1) {
                                    showToast(TextUtils.isEmpty(message) ? "绑定失败,请重试" : message);
                                } else {
                                    showToast(TextUtils.isEmpty(message) ? "绑定手机成功!" : message);
                                    // Saves the number as read from the field when the response
                                    // arrives, not as it was when sent.
                                    SPUtils.getSPUtils().putString("puti_username", etPhone.getText().toString());
                                    BindPhoneActivity.this.setResult(RESULT_OK);
                                    finish();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("绑定失败,请重试");
                            }

                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {
                            showToast("网络有误,请重试!");
                            LogUtil.e("绑定手机错误---->>" + error);
                        }
                    });
                }
                break;
            case R.id.btn_get_code://发送验证码
                // A new timer of 60000 ms ticking every 1000 ms is made on each click, before the
                // request, so the success callback has one to start.
                myCountDownTimer = new MyCountDownTimer(60000, 1000);
                getverification();
                break;
        }
    }

    /**
     * Checks in order: empty phone, empty code, empty password, then mobile format. It shows a
     * toast for the first failure and returns true; false means every check passed.
     */
    private boolean checkBindPhone() {
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            showToast("电话号码不能为空!");
            return true;
        } else if (TextUtils.isEmpty(etVerificationCode.getText().toString())) {
            showToast("验证码不能为空!");
            return true;
        } else if (TextUtils.isEmpty(etPsw.getText().toString())) {
            showToast("密码不能为空!");
            return true;
        } else if (!CheckFormatUtils.isMobile(etPhone.getText().toString())) {
            showToast("请输入正确格式的手机号!");
            return true;
        } else {
            return false;
        }
    }

    private void getverification() {
        // Emptiness is checked on the trimmed text, but the untrimmed text is what gets sent and
        // hashed.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast(this, "手机号为空");
        } else {
            showProgressDialog("发送中...");
            Map<String, String> params = new HashMap();
            params.put("phone", etPhone.getText().toString());
            // The verification parameter is MD5Utils.hashKeyForDisk applied to the phone text with
            // a fixed suffix appended.
            String verification = MD5Utils.hashKeyForDisk(etPhone.getText().toString() + "YOUR_VERIFICATION_SALT");
            params.put("verification", verification);
            sendNetRequest("http://app.service.example/home/loginin/registercode", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    DataTempList<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class, response).fromJsonList();
                    LogUtil.i("============dataTemplant======" + dataTemplant);
                    // Only a non-null parse result is acted on; state 1 starts the countdown, and
                    // any other state shows the server's message.
                    if (dataTemplant != null) {
                        switch (dataTemplant.getState()) {
                            case 1:
                                showToast("发送验证码成功");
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
                    // On error only the dialog is closed; no countdown starts, so the button stays
                    // clickable.
                    dismissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is destroyed;
        // the timer is null if get-code was never pressed.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled on every tick and re-enabled only in onFinish.
            btn_get_code.setClickable(false);
            // Integer division of the remaining time, so 42500 ms shows "42s".
            btn_get_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btn_get_code.setText("重新获取");
            btn_get_code.setClickable(true);
        }
    }
}
