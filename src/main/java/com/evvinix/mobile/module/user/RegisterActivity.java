/*
 * Account registration screen with two paths: phone registration, and sign-in through QQ, Sina or
 * WeChat authorization. The phone path asks the server for a verification code and, when the
 * server answers with state 1, starts a 60-second countdown on the code button. It then posts the
 * phone, password and code, and on state 1 returns the phone and password to the calling activity
 * as its result. The social path checks that the client app is installed, records the platform
 * type in mOtherWay, fetches the user profile through UMShareAPI and posts it to the third-party
 * login endpoint. The agreement toggle gates only the phone registration request.
 */
package com.evvinix.mobile.module.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.TextsUtils;
import com.evvinix.mobile.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText edit_username;
    private EditText edit_verification_code;
    private EditText edit_password;
    private Button btn_getverification, btn_register;
    private TextView tv_protocol;
    /**
     * Created anew on each code-button click, started only after a successful code request, and
     * cancelled in onDestroy.
     */
    private MyCountDownTimer myCountDownTimer;
    private ImageView iv_agreement_regist;
    /**
     * Starts true, so the agreement shows as accepted by default; register() runs only while it is
     * true.
     */
    private boolean isAgreement = true;
    UMShareAPI umShareAPI;
    UMShareConfig config;

    private View img_login_wx;
    private View img_login_qq;
    private View img_login_sina;
    /**
     * Platform code sent as the type parameter of the third-party login: 3 for QQ, 4 for Sina, 2
     * for WeChat. It is set just before authorization starts and read later in its completion
     * callback.
     */
    int mOtherWay;
    View layout_container;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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

        edit_username = ((EditText) findViewById(R.id.edit_username));
        edit_verification_code = ((EditText) findViewById(R.id.edit_VerificationCode));
        edit_password = ((EditText) findViewById(R.id.edit_password));
        iv_agreement_regist = ((ImageView) findViewById(R.id.iv_agreement_register));
        // Must run after iv_agreement_regist is looked up, since it sets that view's image from
        // isAgreement.
        setAgreement();//设置考虑默认选择
        btn_getverification = ((Button) findViewById(R.id.btn_getverification));
        btn_register = (Button) findViewById(R.id.btn_register);

        iv_agreement_regist.setOnClickListener(this);
        tv_protocol = (TextView) findViewById(R.id.textView5);
        tv_protocol.setOnClickListener(this);
        btn_getverification.setOnClickListener(this);
        btn_register.setOnClickListener(this);

        /**
         * 设置第三方sdk
         */
        PlatformConfig.setWeixin(LoginActivity.wxLoginAppId, LoginActivity.wxLoginAppSecret);
        // Hands the platform ids and secrets held on LoginActivity to the share SDK's
        // configuration before UMShareAPI is obtained and any authorization starts.
        PlatformConfig.setQQZone(LoginActivity.qqLoginAppId, LoginActivity.qqLoginAppId);
        PlatformConfig.setSinaWeibo(LoginActivity.sinaLoginAppId, LoginActivity.sinaLoginAppSecret, "http://sns.whalecloud.com");

        umShareAPI = UMShareAPI.get(this);
        //获取用户资料时要求先授权
        config = new UMShareConfig();
        // Makes getPlatformInfo authorize the user before returning profile data; the config
        // itself is applied to UMShareAPI inside authorization().
        config.isNeedAuthOnGetUserInfo(true);

        initPlatforms();
        layout_container = findViewById(R.id.layout_container);
        layout_container.setOnClickListener(this);
        img_login_sina = findViewById(R.id.img_login_sina);
        img_login_qq = findViewById(R.id.img_login_qq);
        img_login_wx = findViewById(R.id.img_login_weixin);
        // All three icons share one listener that dispatches on the view id.
        img_login_qq.setOnClickListener(otherLoginListener);
        img_login_sina.setOnClickListener(otherLoginListener);
        img_login_wx.setOnClickListener(otherLoginListener);


    }

    View.OnClickListener otherLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_login_qq://qq
                    // Each branch starts authorization only when the matching client app is
                    // detected; otherwise it shows a toast and mOtherWay keeps its previous value.
                    if (CheckThirdpartyUtils.isQQClientAvailable(mContext)) {
                        mOtherWay = 3;
                        authorization(SHARE_MEDIA.QQ);
                    } else {
                        showToast("未安装QQ客户端");
                    }
                    break;
                case R.id.img_login_sina://新浪
                    if (CheckThirdpartyUtils.isSinaClientAvailable(mContext)) {
                        mOtherWay = 4;
                        authorization(SHARE_MEDIA.SINA);
                    } else {
                        showToast("未安装新浪客户端");
                    }
                    break;
                case R.id.img_login_weixin://微信
                    if (CheckThirdpartyUtils.isWeixinAvilible(mContext)) {
                        mOtherWay = 2;
                        authorization(SHARE_MEDIA.WEIXIN);
                    } else {
                        showToast("未安装微信客户端");
                    }
                    break;
            }
        }
    };

    /**
     * Applies the shared config and asks the SDK for the user's profile on the given platform. The
     * result arrives in the listener below, which forwards the profile to the server on completion
     * and signs the user in when the server accepts it.
     */
    private void authorization(SHARE_MEDIA share_media) {
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("TAG", "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e("TAG", "onComplete =============》》》》》》》授权完成");

                // Profile values read from the SDK result map; a missing key yields null.
                String tuid = map.get("uid");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                Log.e("TAG", "onComplete: 打印第三方获取的参数=======>>>>>" +
                        "\nname=" + name +
                        "\nuid=" + tuid +
                        "\nexpires_in=" + expires_in +
                        "\ngender=" + gender +
                        "\niconurl=" + iconurl);
                String name1 = TextsUtils.returnResultMultiple(name);
                LogUtil.e("处理完的name----->>" + name1);

                Map<String, String> params = new ArrayMap<>();
                params.put("tuid", tuid);
                // Gender becomes a flag: exactly "男" gives "1", and any other value, including
                // null, gives "0".
                params.put("gender", "男".equals(gender) ? "1" : "0");
                params.put("name", name1);
                params.put("iconurl", iconurl);
                // Carries mOtherWay as text, e.g. "3" after tapping the QQ icon.
                params.put("type", mOtherWay + "");
                sendNetRequest("http://app.server.example/home/thirdparty/tplogin", params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        LogUtil.e("第三方登录返回的字符串----->>" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // optInt and optString return defaults for missing keys, so a response
                            // without state reads as 0 and is treated as a failure, and a missing
                            // uid becomes "0" below.
                            int state = object.optInt("state");
                            String message = object.optString("message");
                            int uid = object.optInt("uid");
                            // State 0 shows the server message, or a generic retry message if that
                            // is empty; every other state counts as success.
                            if (state == 0) {
                                showToast(TextUtils.isEmpty(message) ? "登录失败,请重试!" : message);
                            } else {
                                showToast("登录成功");
                                // On success the uid is stored app-wide, a broadcast carrying
                                // RESULT_OK is sent for the moments receiver action, the uid is
                                // reported to analytics as the signed-in profile, and the screen
                                // closes.
                                BaseApplication.setUid(uid + "");
                                //发送登录成功广播
                                Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
                                intent.putExtra("result_code", RESULT_OK);
                                sendBroadcast(intent);
                                MobclickAgent.onProfileSignIn(uid + "");
                                finish();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON is reported to the user as a
                            // failed login.
                            e.printStackTrace();
                            showToast("登录失败,请重试!");
                        }

                    }

                    @Override
                    public void onErrorResponse(String error, boolean isTimeOut) {
                        showToast("网有错误,请重试!");
                        LogUtil.e("第三方登录接口错误------>>" + error);
                    }
                });


            }

            // Authorization errors show the same network-error toast as a failed login request,
            // and the code and throwable are logged.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showToast("网有错误,请重试!");
                LogUtil.e("onError------->>" + i + "throwable--->>" + throwable.toString());
                if (share_media.equals(SHARE_MEDIA.WEIXIN)) {

                }
            }

            // A cancelled authorization only shows a toast; no request is sent.
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToast("取消授权");
                LogUtil.e("onCancel---->> 授权取消");
            }
        });
    }

    /**
     * Keeps the agreement image in step with isAgreement; call it after every change to that flag.
     */
    private void setAgreement() {
        if (isAgreement) {
            iv_agreement_regist.setImageResource(R.mipmap.icon_register_agreement);
        } else {
            iv_agreement_regist.setImageResource(R.mipmap.icon_register_no);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // While isInputShow is set, a click only hides the soft keyboard and skips the tapped
        // control's action, so the user has to tap again. Taps on layout_container reach this
        // method too, and when the keyboard is hidden they match no case and do nothing.
        if (isInputShow) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            switch (view.getId()) {
                case R.id.iv_agreement_register://同意协议
                    isAgreement = !isAgreement;
                    setAgreement();
                    break;

                case R.id.textView5://查看条款
                    startActivity(ProtocolActivity.class);
                    break;

                case R.id.btn_getverification://获取验证码
                    Log.d("RegisterActivity", "获取验证码");
                    // 60000 ms in total with 1000 ms ticks gives about sixty one-second updates.
                    // The timer is created before the request so that the success callback can
                    // start it.
                    myCountDownTimer = new MyCountDownTimer(60000, 1000);
                    getverification();
                    break;
                case R.id.btn_register://注册
                    if (isAgreement) {
                        register();
                    } else {
                        showToast("请同意协议");
                    }

                    break;

            }
        }


    }


    /**
     * Sends the entered phone number to the code endpoint; a number that is empty after trimming
     * stops with a toast, and no request is made.
     */
    private void getverification() {

        String phone = edit_username.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            ToastUtils.shortToast(this, "手机号为空");
        } else {
            showProgressDialog("发送中...");
            Map<String, String> params = new HashMap<>();
            params.put("phone", edit_username.getText().toString());
            sendNetRequest("http://app.server.example/home/loginin/registercode", params, new NetResponseListener() {
                @Override
                public void onSuccessResponse(String response) {
                    dismissProgressDialog();
                    DataTempList<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class,
                            response).fromJsonList();
                    LogUtil.i("============dataTemplant======" + dataTemplant);
                    if (dataTemplant != null) {
                        switch (dataTemplant.getState()) {
                            case 1:
                                showToast(dataTemplant.getMsg());
                                // The countdown starts only on state 1. Other states show the
                                // message and leave the button active, and a null parse or a
                                // network error only dismisses the dialog.
                                myCountDownTimer.start();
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
                }
            });
        }
    }

    /**
     * Checks phone, code and password in that order, stops at the first empty one with a toast,
     * and otherwise posts all three.
     */
    private void register() {

        String phone = edit_username.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {

            ToastUtils.shortToast(this, "手机号不能为空");
        } else {
            String code = edit_verification_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {

                ToastUtils.shortToast(this, "验证码不能为空");
            } else {
                String pwd = edit_password.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.shortToast(this, "密码不能为空");
                } else {
                    showProgressDialog("注册中...");
                    LogUtil.i("========register=========");
                    Map<String, String> params = new HashMap<>();
                    params.put("phone", edit_username.getText().toString());
                    params.put("user_psw", edit_password.getText().toString());
                    params.put("code", edit_verification_code.getText().toString());
                    sendNetRequest("http://app.server.example/home/loginin/register", params, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            dismissProgressDialog();
                            DataTempList<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class,
                                    response).fromJsonList();
                            LogUtil.i("============dataTemplant======" + dataTemplant);
                            if (dataTemplant != null) {
                                switch (dataTemplant.getState()) {
                                    case 1:
                                        MobclickAgent.onEvent(mContext, "Register");//注册
                                        showToast(dataTemplant.getMsg());
                                        // The caller receives the phone as user_name and the
                                        // password as password, with RESULT_OK, and this screen
                                        // finishes; other states only show the server message.
                                        Intent intent = new Intent();
                                        intent = intent.putExtra("user_name", edit_username.getText().toString());
                                        intent.putExtra("password", edit_password.getText().toString());
                                        setResult(RESULT_OK, intent);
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
                        }
                    });
                }
            }
        }


    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing the button after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Drives the code button: each tick makes it unclickable and shows the remaining seconds, and
     * on finish it is made clickable again with a retry label.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //setClickable(false):点击事件false
            btn_getverification.setClickable(false);
            // Integer division truncates, e.g. 59400 ms left shows as 59s.
            btn_getverification.setText("倒计时" + millisUntilFinished / 1000 + "s");

        }

        @Override
        public void onFinish() {
            btn_getverification.setText("重新获取验证码");
            btn_getverification.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK can complete the authorization started in authorization() and
        // call its listener.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Filled by initPlatforms from list, replacing any earlier contents.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private SHARE_MEDIA[] list = new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN,};

    private void initPlatforms() {
        platforms.clear();
        for (SHARE_MEDIA e : list) {
            // Entries whose name equals GENERIC are skipped. None of the three entries in list
            // match, so platforms ends with QQ, Sina and WeChat.
            if (!e.toString().equals(SHARE_MEDIA.GENERIC.toString())) {
                platforms.add(e.toSnsPlatform());
            }
        }

    }

}
