/*
 * Shows the franchise agreement in a WebView and submits the personal data that
 * AddInformationActivity passed in its extras. The submit button works only after clickAgreement
 * has toggled agreement on. applayNow then posts uid, ID number, sex, name and photo URL to
 * updatesharestatus. On state 1 it marks the cached user's sharestatus as 2 and opens
 * FranchiseResultActivity. The static franchiseAgreementActivity field, set in initView, lets the
 * result screen finish this one. onPause finishes the activity, so any pause ends it.
 */
package com.evvinix.mobile.module.sharebuy;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.personal.bean.SubimtBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;

import java.util.Map;

/**
 * 加盟协议页面
 */
public class FranchiseAgreementActivity extends BaseActivity {
    private ImageView checkAgree;
    private Button submit;
    /**
     * Set in initView; FranchiseResultActivity calls finish on it.
     */
    public static FranchiseAgreementActivity franchiseAgreementActivity;
    String path_photo1;
    String identity_num;
    String name;
    String sex;
    private WebView webView_clause;
    private WebSettings mSettings;

    /**
     * 标记是否选中协议
     */
    private boolean isChecked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_franchise_agreement;
    }

    @Override
    protected void initView() {
        setTitle("完善个人信息");
        checkAgree = (ImageView) findViewById(R.id.rb_franchise_agreement_check);
        submit = (Button) findViewById(R.id.bt_franchise_agreement_submit);
        franchiseAgreementActivity = this;

        webView_clause = (WebView) findViewById(R.id.webView_clause);
        mSettings = webView_clause.getSettings();
        // JavaScript is enabled for the clause page loaded next.
        mSettings.setJavaScriptEnabled(true);

        webView_clause.loadUrl("http://app.mall.example/clause.html");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismisses the progress dialog that initData opens, each time the screen resumes.
        dismissProgressDialog();
    }

    @Override
    public void initData() {
        showProgressDialog();
        // These extra keys match the ones AddInformationActivity.upload puts; path_photo1 is the
        // uploaded URL, not a local path.
        path_photo1 = getIntent().getStringExtra("path_photo1");
        identity_num = getIntent().getStringExtra("identity_num");
        sex = getIntent().getStringExtra("sex");
        name = getIntent().getStringExtra("name");
    }


    public void doClick(View view) {
        if (isChecked) {
            applayNow();
        } else {
            showToast("请同意加盟协议再提交申请");
        }
    }

    /**
     * 取消
     */
    public void clickCancel(View view) {
        finish();
    }

    /**
     * 勾选协议的选中状态
     */
    public void clickAgreement(View view) {
        // Each tap flips the flag and swaps the icon between checked and default.
        isChecked = !isChecked;
        if (isChecked) {
            checkAgree.setImageResource(R.mipmap.icon_checked);
        } else {
            checkAgree.setImageResource(R.mipmap.icon_defualt);
        }
    }

    /**
     * 提交申请
     */
    public void applayNow() {
        showProgressDialog();
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        params.put("ID_num", identity_num);
        params.put("sex", sex);
        params.put("real_name", name);
        // upload_z carries the remote photo URL received from the previous screen.
        params.put("upload_z", path_photo1);


        sendNetRequest("http://app.mall.example/home/userinfo/updatesharestatus", params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                LogUtil.i("上传信息返回的json串--->>>" + response);
                // dataTemplant is used only for the log line below; the success decision rests on
                // subimtBean.
                DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
                SubimtBean subimtBean = new Gson().fromJson(response, SubimtBean.class);
                LogUtil.i("dataTemplant是不是空--->>>" + dataTemplant.getState());
                if (subimtBean != null) {
                    dismissProgressDialog();
                    // State 1 means success: sharestatus 2 is set on the cached user, matching the
                    // "2" extra that FranchiseResultActivity sends.
                    if (subimtBean.getState() == 1) {
                        BaseApplication.user.setSharestatus(2);
                        Intent intent = new Intent(mContext, FranchiseResultActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("提交申请失败,请重新提交");
                    }
                } else {
                    dismissProgressDialog();
                    showToast("提交申请失败,请重新提交");
                }
            }

            @Override
            public void onErrorResponse(String error, boolean HasError) {
                dismissProgressDialog();
                showToast("提交申请失败,请检查网络");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means leaving the screen by any route, including opening the
        // result screen, ends it.
        finish();
    }
}
