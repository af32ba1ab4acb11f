/*
 * Activity that returns layout id 0 and leaves both its view and data setup hooks empty.
 */
package com.evvinix.mobile.module.worship;

import com.evvinix.mobile.base.BaseActivity;

/**
 * 祭祀场景包含的道具
 */

public class WorshipPropActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initData() {

    }
}
