/*
 * Base for screens with a ViewPager of fragments linked to a TabLayout. initView reads the titles
 * once, sizes the adapter by them and builds the pages through getFragment; the layout must
 * contain main_vp and main_tab_layout.
 */
package com.evvinix.mobile.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evvinix.mobile.R;

/**
 * 顶部 Tab + ViewPager 的界面基类，布局中需有 main_vp 和 main_tab_layout
 */
public abstract class BaseTabActivity extends BaseActivity {
    protected String[] titles;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;

    protected abstract String[] getiTitles();

    protected abstract Fragment getFragment(int position);

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.main_vp);
        tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        // Page count and tab labels both come from this one array, so getFragment must handle
        // every index below its length.
        final String[] tabTitles = getiTitles();
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a page only when its fragment is not already in
                // the FragmentManager, so the instance returned here is kept and reused.
                return getFragment(position);
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // The tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initData() {
    }
}
