/*
 * Billing screen with two tabs, built on BaseTabActivity: recharge records and purchase history.
 * getiTitles supplies the tab labels, and getFragment creates the page for each tab index.
 */
package com.evvinix.mobile.module.personal;

import android.support.v4.app.Fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseTabActivity;
import com.evvinix.mobile.module.personal.fragment.PersonalDepositRecordFragment;
import com.evvinix.mobile.module.personal.fragment.PersonalPurchaseHistoryFragment;

/**
 * 我的账单（侧滑菜单）：会员充值记录；购买历史（缘宝消费）
 */
public class PersonalBill extends BaseTabActivity {

    @Override
    public int getLayoutId() {
        return R.layout.personal_bill;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("我的账单");
        super.initView();
    }

    @Override
    protected String[] getiTitles() {
        // The array is assigned to the inherited titles field as well as returned.
        return titles = new String[]{"会员充值", "购买历史"};
    }

    @Override
    protected Fragment getFragment(int position) {
        // Index 0 gives recharge records. Any other index, including an out-of-range one, gives
        // purchase history.
        if (position == 0) {
            return new PersonalDepositRecordFragment();
        }
        return new PersonalPurchaseHistoryFragment();
    }
}
