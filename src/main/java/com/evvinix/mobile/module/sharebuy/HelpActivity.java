/*
 * Help screen built on BaseTabActivity with two tabs, sharing and withdrawal tutorials. getiTitles
 * supplies the tab labels and getFragment builds the matching fragment for each position.
 */
package com.evvinix.mobile.module.sharebuy;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.base.BaseTabActivity;
import com.evvinix.mobile.module.sharebuy.fragment.MoneyHelpFragment;
import com.evvinix.mobile.module.sharebuy.fragment.ShareHelpFragment;

/**
 * 帮助界面
 * 包含：分享教程；提现教程
 */
public class HelpActivity extends BaseTabActivity {

    @Override
    protected String[] getiTitles() {
        // Also assigns the inherited titles field while returning the array.
        return titles = new String[]{
                "分享教程",
                "提现教程"};
    }

    @Override
    protected Fragment getFragment(int position) {
        BaseFragment fragment = null;
        // Position 0 gives ShareHelpFragment and 1 gives MoneyHelpFragment; any other position
        // returns null.
        switch (position) {
            case 0:
                fragment = new ShareHelpFragment();
                break;
            case 1:
                fragment = new MoneyHelpFragment();
                break;
        }
        return fragment;
    }

    public void clickCancel(View view) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base tab setup has finished.
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

}
