/*
 * Shows the logged-in user's account page and offers phone binding and logout. onResume checks
 * login again on every return and closes the screen if the user is gone. Otherwise it redraws from
 * BaseApplication.user and the stored "puti_username" value, so changes made in the bind or unbind
 * screens appear on return. That stored value decides both the phone row's label and which screen
 * a tap opens. Logout clears the uid, blanks the stored value, broadcasts so the main screen can
 * refresh, and finishes.
 */
package com.evvinix.mobile.module.personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.MainActivity;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.user.BindPhoneActivity;
import com.evvinix.mobile.module.user.UnBindingPhoneActivity;
import com.evvinix.mobile.module.user.bean.UserBean;
import com.evvinix.mobile.utils.SPUtils;
import com.evvinix.mobile.utils.image.GlideCircleTransform;
import com.evvinix.mobile.utils.image.GlideUtils;

/**
 * 我的账户：头像、昵称、性别、缘宝，绑定/解绑手机号，退出登录
 */
public class PersonalAccountNew extends BaseActivity implements View.OnClickListener {
    private ImageView img_account_header;
    private TextView txt_account_name, txt_account_sex, txt_account_balance, txt_account_phone, txt_account_phone_action;

    @Override
    public int getLayoutId() {
        return R.layout.personal_account_new;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("我的账户");
        img_account_header = (ImageView) findViewById(R.id.img_account_header);
        txt_account_name = (TextView) findViewById(R.id.txt_account_name);
        txt_account_sex = (TextView) findViewById(R.id.txt_account_sex);
        txt_account_balance = (TextView) findViewById(R.id.txt_account_balance);
        txt_account_phone = (TextView) findViewById(R.id.txt_account_phone);
        txt_account_phone_action = (TextView) findViewById(R.id.txt_account_phone_action);
        findViewById(R.id.layout_account_phone).setOnClickListener(this);
        findViewById(R.id.btn_account_logout).setOnClickListener(this);
    }

    /**
     * Nothing is fetched here. All display work is in onResume, so it repeats on each return.
     */
    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs before showUser, so a logout done elsewhere closes the page instead of drawing
        // stale data.
        if (!BaseApplication.hasLogin()) {
            finish();
            return;
        }
        showUser();
    }

    private void showUser() {
        UserBean user = BaseApplication.user;
        // With a null user, the profile fields keep their layout defaults, but the phone row below
        // is still filled.
        if (user != null) {
            txt_account_name.setText(TextUtils.isEmpty(user.getNick_name()) ? "昵称未设置" : user.getNick_name());
            txt_account_sex.setText(TextUtils.isEmpty(user.getSex()) ? "未设置" : user.getSex());
            // Only a null balance shows "0". An empty string is shown as it is, while name and sex
            // fall back to placeholders on empty too.
            txt_account_balance.setText(user.getBalance() == null ? "0" : user.getBalance());
            // Without a portrait URL no image load starts, so whatever the layout shows stays in
            // place.
            if (!TextUtils.isEmpty(user.getHead_portrait())) {
                Glide.with(this).load(user.getHead_portrait())
                        .apply(GlideUtils.roundOptionHead.dontAnimate().transform(new GlideCircleTransform(mContext)))
                        .into(img_account_header);
            }
        }
        // A missing or empty stored value means not bound. onClick runs the same isEmpty test on
        // the same key, so the label and the opened screen match.
        String phone = SPUtils.getSPUtils().getString("puti_username");
        if (TextUtils.isEmpty(phone)) {
            txt_account_phone.setText("未绑定");
            txt_account_phone_action.setText("绑定手机");
        } else {
            txt_account_phone.setText(phone);
            txt_account_phone_action.setText("解除绑定");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_phone:
                if (TextUtils.isEmpty(SPUtils.getSPUtils().getString("puti_username"))) {
                    startActivity(BindPhoneActivity.class);
                } else {
                    startActivity(UnBindingPhoneActivity.class);
                }
                break;
            case R.id.btn_account_logout:
                BaseApplication.clearUid();
                // Blanking the value is enough, because both readers on this screen treat empty as
                // unbound.
                SPUtils.getSPUtils().putString("puti_username", "");
                //通知主界面刷新侧滑菜单里的用户信息
                sendBroadcast(new Intent(MainActivity.ACTION_MOMENTS).setPackage(getPackageName()));
                showToast("已退出登录");
                finish();
                break;
        }
    }
}
