/*
 * Base for a fragment that hosts child fragments in swipeable pages with a tab strip above them.
 * initView builds a pager adapter from getTitles, whose length fixes the number of tabs. The
 * adapter asks getFragment for each page's fragment as the pager needs it. setupWithViewPager
 * keeps tab selection and swiping in step. When a page is selected, the fragment at that index in
 * the fragments array, if the subclass filled one, is told it is now shown.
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

public abstract class BaseTabFragment extends BaseFragment {

    protected BaseFragment[] fragments;
    protected String[] titles;

    protected TabLayout tabLayout;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_tab;
    }

    /**
     * This fragment makes no requests of its own, so both response callbacks are empty.
     */
    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onErrorResponse(String error, boolean alert) {

    }

    protected ViewPager viewPager;
    protected BaseTabPagerAdapter tabPagerAdapter;

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.main_vp);
        tabLayout = (TabLayout) itemView.findViewById(R.id.main_tab_layout);
        // The child fragment manager keeps the page fragments scoped to this fragment rather than
        // to the activity.
        tabPagerAdapter = new BaseTabPagerAdapter(getChildFragmentManager(), getTitles());

        //设置viewpager适配器
        viewPager.setAdapter(tabPagerAdapter);
        //tab和viewpager关联
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This class never fills fragments. The checks skip a missing array, an index past
                // its end, or an empty slot.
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
     * Inner, not static, so getItem can call the outer getFragment.
     */
    public class BaseTabPagerAdapter extends FragmentPagerAdapter {

        public BaseTabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.i("getItem======" + position);
            // FragmentPagerAdapter calls this only when it holds no fragment yet for the position,
            // so this is not called on every swipe back to a page.
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // The title array passed in sets the page count and must not be null.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        protected String[] titles;
    }

    protected abstract BaseFragment getFragment(int position);

    protected abstract String[] getTitles();
}
