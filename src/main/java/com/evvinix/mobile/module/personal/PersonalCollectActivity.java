/*
 * Follow list screen with two tabs on BaseTabActivity: followed memorial halls and followed living
 * halls. getiTitles provides the labels, and getFragment maps a tab index to a new fragment.
 */
package com.evvinix.mobile.module.personal;

import android.support.v4.app.Fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseTabActivity;
import com.evvinix.mobile.module.personal.fragment.CollectLiveFragment;
import com.evvinix.mobile.module.personal.fragment.CollectMemorialFragment;

/**
 * 我的关注（侧滑菜单）：关注的纪念馆；关注的生活馆
 */
public class PersonalCollectActivity extends BaseTabActivity {

    @Override
    public int getLayoutId() {
        return R.layout.personal_collect;
    }

    @Override
    protected void initView() {
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("我的关注");
        super.initView();
    }

    @Override
    protected String[] getiTitles() {
        // This also stores the array in the inherited titles field.
        return titles = new String[]{"纪念馆", "生活馆"};
    }

    @Override
    protected Fragment getFragment(int position) {
        // Only index 0 maps to memorial halls. Every other index returns the living-hall fragment.
        if (position == 0) {
            return new CollectMemorialFragment();
        }
        return new CollectLiveFragment();
    }
}
