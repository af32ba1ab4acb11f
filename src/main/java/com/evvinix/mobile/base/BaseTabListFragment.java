/*
 * Base for a fragment that pages through child fragments under a scrollable tab strip, with the
 * titles held in a List. initView builds the pager adapter from getiTitles and asks getFragment
 * for each page's fragment. It links the tabs to the pager. On each page selection it calls
 * onFragmentShow on the matching entry of the fragments array, when the subclass has filled it.
 * Unlike the array-based tab base, the tab row scrolls horizontally instead of squeezing all tabs
 * into the width.
 */
package com.evvinix.mobile.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabListFragment extends BaseFragment {


    protected BaseFragment[] fragments;
    /**
     * Starts empty and is not what the pager reads; the adapter uses the list returned by
     * getiTitles.
     */
    protected List<String> titles = new ArrayList<>();

    protected TabLayout tabLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_tab;
    }

    /**
     * No requests are made here, so the response callbacks do nothing.
     */
    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onErrorResponse(String error, boolean alert) {

    }

    protected ViewPager viewPager;

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.main_vp);
        tabLayout = (TabLayout) itemView.findViewById(R.id.main_tab_layout);

        BaseTabListFragment.BaseTabListPagerAdapter tabListPagerAdapter = new BaseTabListPagerAdapter(getChildFragmentManager(), getiTitles());

        //设置viewpager适配器
        viewPager.setAdapter(tabListPagerAdapter);
        //tab和viewpager关联
        tabLayout.setupWithViewPager(viewPager);
        // Scrollable mode keeps each tab at its natural width, so long titles or many tabs stay
        // readable.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips the call when fragments is null, is too short for position, or has an
                // empty slot at that index.
                if (fragments != null && position < fragments.length && fragments[position] != null) {
                    fragments[position].onFragmentShow();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inner class, so getItem can reach the outer getFragment.
     */
    class BaseTabListPagerAdapter extends FragmentPagerAdapter {

        public BaseTabListPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.i("getItem======" + position);
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // Reads the size on every call, so the tab count follows the list object handed in,
            // which must not be null.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        protected List<String> titles;
    }

    protected abstract BaseFragment getFragment(int position);

    protected abstract List<String> getiTitles();
}
