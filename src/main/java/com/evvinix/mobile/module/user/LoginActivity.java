/*
 * Signs the user in with a phone and password, or through QQ, WeChat or Sina using the UMeng SDK.
 * On success it records the uid in BaseApplication, broadcasts the result and closes with
 * RESULT_OK. Password login posts to LOGIN_URL and parses a DataTemplant of UserBean. Third-party
 * login first fetches the platform profile and then posts it, with mOtherWay as the type. The
 * register screen is started for a result, and a successful registration fills in its account and
 * logs in straight away.
 */
package com.evvinix.mobile.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.data.UrlConstants;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.CheckThirdpartyUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.TextsUtils;
import com.evvinix.mobile.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号 + 密码，或 QQ / 微信 / 新浪 第三方登录；可进入注册、找回密码
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /** 第三方登录的 appId / appSecret（RegisterActivity 也读取） */
    public static String wxLoginAppId = "YOUR_WX_LOGIN_APP_ID";
    public static String wxLoginAppSecret = "YOUR_WX_LOGIN_APP_SECRET";
    public static String qqLoginAppId = "YOUR_QQ_LOGIN_APP_ID";
    public static String sinaLoginAppId = "YOUR_SINA_LOGIN_APP_ID";
    public static String sinaLoginAppSecret = "YOUR_SINA_LOGIN_APP_SECRET";

    /** 注册页返回 user_name、password */
    private static final int REQUEST_REGISTER = 1;

    private EditText edit_phone;
    private EditText edit_password;
    private Button btn_login;
    private TextView txt_register;
    private TextView txt_forget_pass;
    private View img_login_qq;
    private View img_login_weixin;
    private View img_login_sina;

    private UMShareAPI umShareAPI;
    private UMShareConfig config;
    /** 第三方登录方式：2 微信，3 QQ，4 新浪 */
    private int mOtherWay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setTitle("登录");
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        txt_register = (TextView) findViewById(R.id.txt_register);
        txt_forget_pass = (TextView) findViewById(R.id.txt_forget_pass);
        img_login_qq = findViewById(R.id.img_login_qq);
        img_login_weixin = findViewById(R.id.img_login_weixin);
        img_login_sina = findViewById(R.id.img_login_sina);

        btn_login.setOnClickListener(this);
        txt_register.setOnClickListener(this);
        txt_forget_pass.setOnClickListener(this);
        img_login_qq.setOnClickListener(otherLoginListener);
        img_login_weixin.setOnClickListener(otherLoginListener);
        img_login_sina.setOnClickListener(otherLoginListener);

        /**
         * 设置第三方sdk
         */
        PlatformConfig.setWeixin(wxLoginAppId, wxLoginAppSecret);
        PlatformConfig.setQQZone(qqLoginAppId, qqLoginAppId);
        PlatformConfig.setSinaWeibo(sinaLoginAppId, sinaLoginAppSecret, "http://sns.whalecloud.com");
        // UMShareAPI is kept in a field because authorization and onActivityResult both use the
        // same instance.
        umShareAPI = UMShareAPI.get(this);
        //获取用户资料时要求先授权
        config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
    }

    @Override
    public void initData() {
        // 上次登录的手机号
        edit_phone.setText(SPUtils.getSPUtils().getString("puti_username"));
    }

    @Override
    public void onClick(View view) {
        // The third-party icons use otherLoginListener instead, so only the button and the two
        // text ids reach this switch.
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.txt_register:
                // Started for a result so that onActivityResult can log in with the new account,
                // or close this screen if the register screen already signed in.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_REGISTER);
                break;
            case R.id.txt_forget_pass:
                startActivity(FindPassActivity.class);
                break;
        }
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        final String phone = edit_phone.getText().toString().trim();
        String password = edit_password.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.shortToast(this, "手机号不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.shortToast(this, "密码不能为空");
            return;
        }
        // Both callbacks dismiss this dialog first, so a failed or malformed response does not
        // leave it showing.
        showProgressDialog("登录中...");
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("user_psw", password);
        sendNetRequest(UrlConstants.LOGIN_URL, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                // A null parse result is treated as a generic failure rather than an error.
                DataTemplant<UserBean> dataTemplant = new GsonParser<UserBean>(UserBean.class, response).fromJson();
                if (dataTemplant == null) {
                    showToast("登录失败,请重试!");
                } else if (dataTemplant.getState() == 1 && dataTemplant.getData() != null
                        && !TextUtils.isEmpty(dataTemplant.getData().getUid())) {
                    // Reached only when state is 1, data is present and uid is non-empty. The user
                    // object is stored globally, and the phone is saved under puti_username so
                    // that initData can prefill it next time.
                    UserBean user = dataTemplant.getData();
                    BaseApplication.setUid(user.getUid());
                    BaseApplication.user = user;
                    SPUtils.getSPUtils().putString("puti_username", phone);
                    loginSucceeded(user.getUid(), dataTemplant.getMsg());
                } else {
                    showToast(TextUtils.isEmpty(dataTemplant.getMsg()) ? "登录失败,请重试!" : dataTemplant.getMsg());
                }
            }

            @Override
            public void onErrorResponse(String error, boolean isTimeOut) {
                dismissProgressDialog();
                // The error text from the request layer is shown as is.
                showToast(error);
            }
        });
    }

    /** 登录成功：通知其他界面刷新，关闭登录页 */
    private void loginSucceeded(String uid, String msg) {
        // Shared by both login paths, so password and third-party sign-in end the same way.
        showToast(TextUtils.isEmpty(msg) ? "登录成功" : msg);
        // Screens listening for this action receive result_code RESULT_OK and can refresh for the
        // new user.
        Intent intent = new Intent("com.evvinix.mobile.moments.receiver");
        intent.putExtra("result_code", RESULT_OK);
        sendBroadcast(intent);
        // Ties later analytics events to this uid.
        MobclickAgent.onProfileSignIn(uid);
        // RESULT_OK tells the screen that opened login that sign-in succeeded.
        setResult(RESULT_OK);
        finish();
    }

    View.OnClickListener otherLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_login_qq://qq
                    // Each branch checks that the platform app is installed, stores the type code
                    // the server expects (3 QQ, 4 Sina, 2 WeChat) in mOtherWay, then starts
                    // authorisation. onComplete reads mOtherWay, so it must be set before
                    // authorization is called.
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

    /** 向第三方客户端取得用户资料，再用 home/thirdparty/tplogin 登录 */
    private void authorization(SHARE_MEDIA share_media) {
        // Applies the config that requires authorisation before user info, on every call.
        umShareAPI.setShareConfig(config);
        umShareAPI.getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.i("授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Map<String, String> params = new ArrayMap<>();
                params.put("tuid", map.get("uid"));
                // Values are read straight from the platform map by key. Gender becomes 1 only for
                // the exact text 男, so an absent or different value sends 0.
                params.put("gender", "男".equals(map.get("gender")) ? "1" : "0");
                params.put("name", TextsUtils.returnResultMultiple(map.get("name")));
                params.put("iconurl", map.get("iconurl"));
                // Tells the server which platform the tuid belongs to, using the code that
                // otherLoginListener set just before authorisation.
                params.put("type", mOtherWay + "");
                showProgressDialog("登录中...");
                // Unlike password login, this path reads the JSON by hand and neither fills
                // BaseApplication.user nor saves the phone.
                sendNetRequest("http://app.server.example/home/thirdparty/tplogin", params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        dismissProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            int state = object.optInt("state");
                            String message = object.optString("message");
                            // optInt returns 0 for a missing or non-numeric uid, so a reply
                            // without a uid counts as failure, just like state 0.
                            int uid = object.optInt("uid");
                            if (state == 0 || uid == 0) {
                                showToast(TextUtils.isEmpty(message) ? "登录失败,请重试!" : message);
                            } else {
                                // The numeric uid is stored as a string; for example, 1024 becomes
                                // "1024".
                                BaseApplication.setUid(uid + "");
                                loginSucceeded(uid + "", "登录成功");
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON shows the generic failure text.
                            showToast("登录失败,请重试!");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, boolean isTimeOut) {
                        dismissProgressDialog();
                        showToast("网有错误,请重试!");
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Authorisation errors are also logged with the SDK code and the cause.
                showToast("授权失败,请重试!");
                LogUtil.e("onError------->>" + i + "throwable--->>" + throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                showToast("取消授权");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the register check because the platform SDK delivers its authorisation
        // result through this callback.
        umShareAPI.onActivityResult(requestCode, resultCode, data);
        // data is checked because a register screen closed with RESULT_OK but no intent would
        // carry no account.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK && data != null) {
            // 注册成功：填入刚注册的账号并登录
            edit_phone.setText(data.getStringExtra("user_name"));
            edit_password.setText(data.getStringExtra("password"));
            // Validates and sends the filled-in fields exactly as a tap on the login button would.
            login();
        } else if (requestCode == REQUEST_REGISTER && BaseApplication.hasLogin()) {
            // 在注册页用第三方账号登录了
            setResult(RESULT_OK);
            finish();
        }
    }
}
