/*
 * Final step of the franchise application. Its button opens PersonalJobMyself with sharestatus "2"
 * and finishes the earlier screens through their static instance fields: the info form, the
 * agreement screen, and PersonalJob when present. It then finishes itself.
 */
package com.evvinix.mobile.module.sharebuy;

import android.content.Intent;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.module.personal.PersonalJob;
import com.evvinix.mobile.module.personal.PersonalJobMyself;

public class FranchiseResultActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_franchise_result;
    }

    @Override
    protected void initView() {

    }


    @Override
    public void initData() {

    }

    public void doClick(View view) {
        Intent i = new Intent(mContext, PersonalJobMyself.class);
        // Passed as the string "2", the same status that FranchiseAgreementActivity sets on the
        // user.
        i.putExtra("sharestatus", "2");
        startActivity(i);
        // The static references reach screens that may still be on the back stack; the form's
        // reference is null once it has been destroyed.
        if (AddInformationActivity.addInformationActivity != null) {
            AddInformationActivity.addInformationActivity.finish();
        }
        FranchiseAgreementActivity.franchiseAgreementActivity.finish();
        if (PersonalJob.personalJob != null) { // null when the application began on PersonalJobMyself (去认证)
            PersonalJob.personalJob.finish();
        }
        finish();
    }


    /**
     * 取消
     */
    public void clickCancel(View view) {
        finish();
    }
}
