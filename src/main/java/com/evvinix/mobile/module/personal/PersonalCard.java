/*
 * Shows the personal_share_qr layout under a fixed title meaning "QR code"; it loads no data, so
 * initData stays empty.
 */
package com.evvinix.mobile.module.personal;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;

public class PersonalCard extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.personal_share_qr;
    }

    @Override
    protected void initView() {
        setTitle("二维码");
    }

    @Override
    public void initData() {

    }
}
