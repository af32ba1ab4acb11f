/*
 * Shows the withdrawal tutorial as a static layout, and both network callbacks are left empty, so
 * any response delivered to them is ignored.
 */
package com.evvinix.mobile.module.sharebuy.fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;

/**
 * 帮助界面的提现教程：静态说明文字
 */
public class MoneyHelpFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_money_help;
    }

    @Override
    public void onSuccessResponse(String response) {
    }

    @Override
    public void onErrorResponse(String error, boolean isNetworkError) {
    }
}
