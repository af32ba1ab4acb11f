/*
 * Lets a user remove the phone number tied to their account by proving they hold it. The get-code
 * button checks the typed number against the one stored under puti_username, asks the server to
 * text a code, and starts a 60-second countdown once the send is confirmed. The unbind button
 * requires phone and code, re-checks the number, posts both with the user id, and on success
 * clears the stored number and closes the screen. The password row of the reused layout is hidden
 * and its text is never read.
 */
package com.evvinix.mobile.module.user;

import android.os.CountDownTimer;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataCheckUtils;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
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

public class UnBindingPhoneActivity extends BaseActivity implements View.OnClickListener {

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
    Button btnBindingPhone;
    @Bind(R.id.btn_get_code)
    Button btn_get_code;

    boolean isShowPsw;
    MyCountDownTimer myCountDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        setTitle("解绑手机");
        // ButterKnife.bind fills the annotated view fields, so it must run before the lines below,
        // which would otherwise touch null fields.
        ButterKnife.bind(this);
        btnBindingPhone.setText("解除绑定");
        btnBindingPhone.setOnClickListener(this);
        layoutPsw.setVisibility(View.GONE);
        imgChangePsw.setOnClickListener(this);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_phone:
                // Checks run in order and stop at the first failure: empty phone, empty code, then
                // checkPhoneNum, which shows its own toast when it rejects the number.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("电话不能为空!");
                } else if (TextUtils.isEmpty(etVerificationCode.getText().toString())) {
                    showToast("验证码不能为空!");
                } else if (!checkPhoneNum()) {
                    final Map<String, String> params = new ArrayMap<>();
                    params.put("uid", BaseApplication.uid);
                    params.put("phone", etPhone.getText().toString());
                    params.put("code", etVerificationCode.getText().toString());
                    sendNetRequest("http://app.service-host.example/home/thirdparty/modifyphone", params, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            LogUtil.e("解除绑定json解析-------->>" + response);
                            DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                            // Proceeds only when checkFromJsonNull returns false for the parsed
                            // result; otherwise the screen stays open.
                            if (!DataCheckUtils.checkFromJsonNull(mContext, dataTemplant)) {
                                // After this, checkPhoneNum compares typed numbers with an empty
                                // string, so e.g. a well-formed 11-digit number now gets the
                                // mismatch toast.
                                SPUtils.getSPUtils().putString("puti_username", "");
                                showToast("解绑成功!");
                                finish();
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean code) {
                            showToast("网络有误,请重试!");
                            LogUtil.e("解绑错误------->>" + error);
                        }
                    });
                }
                break;
        }
    }

    @OnClick(R.id.btn_get_code)
    public void onViewClicked() {

        // A new timer is created per accepted tap but started only when the server confirms the
        // send, so a failed request leaves the button usable.
        if (!checkPhoneNum()) {
            myCountDownTimer = new MyCountDownTimer(60000, 1000);
            getverification();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the button is no longer updated after the screen is destroyed;
        // the field is null if no code was ever requested.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 校验手机号码
     */
    private boolean checkPhoneNum() {
        // Returns true when the number is rejected and false when accepted, so callers proceed on
        // !checkPhoneNum(). The number must pass CheckFormatUtils.isMobile and then equal the
        // stored puti_username exactly; one differing digit gives the mismatch toast.
        boolean is_illegal = true;
        if (!CheckFormatUtils.isMobile(etPhone.getText().toString())) {
            showToast("请输入正确格式的手机号!");
        } else if (!SPUtils.getSPUtils().getString("puti_username").equals(etPhone.getText().toString())) {
            showToast("该手机账号与绑定的账号不一致!");
        } else {
            is_illegal = false;
        }
        return is_illegal;
    }

    /**
     * 获取手机验证码
     */
    private void getverification() {
        String phone = etPhone.getText().toString().trim();
        // Emptiness is judged on trimmed text, while the request sends the text as typed.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast(UnBindingPhoneActivity.this, "手机号为空");
        } else {
            showProgressDialog("发送中...");
            /**
             * 请求参数
             */
            Map<String, String> params = new HashMap<>();
            params.put("phone", etPhone.getText().toString());

            /**
             * 加盐
             */
            String verification = MD5Utils.hashKeyForDisk(etPhone.getText().toString() + "YOUR_SALT_HERE");
            /**
             * 签名
             */
            params.put("verification", verification);

            // The request carries the phone and verification, the MD5Utils.hashKeyForDisk value of
            // the phone joined with a fixed suffix.
            sendNetRequest("http://app.service-host.example/home/thirdparty/smsverification", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    DataTempList<UserBean> dataTemplant = new GsonParser<>(UserBean.class, response).fromJsonList();
                    LogUtil.i("============dataTemplant======" + dataTemplant);
                    // A failed parse or a null data field ends here silently; the progress dialog
                    // has already been dismissed.
                    if (dataTemplant != null && dataTemplant.getData() != null) {
                        switch (dataTemplant.getState()) {
                            case 1:
                                showToast("发送验证码成功");
                                // Starts the timer made in onViewClicked; any other state shows
                                // the server message and leaves the button clickable.
                                myCountDownTimer.start();
                                break;
                            default:
                                showToast(dataTemplant.getMsg());
                                break;
                        }
                    }
                }

                @Override
                public void onErrorResponse(String error, boolean code) {
                    dismissProgressDialog();
                }
            });
        }
    }

    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Taps are blocked for the whole countdown; the label shows truncated whole seconds,
            // so 42500 ms left reads 42s.
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            btn_get_code.setText("重新获取");
            btn_get_code.setClickable(true);
        }

    }
}
