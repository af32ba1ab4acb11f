/*
 * Builds a tabbed recommendation page on top of BaseTabFragment. The base class takes the tab
 * names from getTitles and asks getFragment for the page at each index. The title bar gets a
 * search field that opens SearchActivity, a scan button that opens ScanActivity, and the
 * personal-center button.
 */
package com.evvinix.mobile.module.home.night;

import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.base.BaseTabFragment;
import com.evvinix.mobile.module.recommend.RecommendEventFragment;
import com.evvinix.mobile.module.recommend.RecommendFamousFragment;
import com.evvinix.mobile.module.recommend.RecommendLivingFragment;
import com.evvinix.mobile.module.recommend.RecommendMemorialFragment;
import com.evvinix.mobile.module.scan.ScanActivity;
import com.evvinix.mobile.module.search.SearchActivity;

/**
 * 推荐
 */

public class RecommendFragment extends BaseTabFragment {


    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
        setBarMode(BarMode.LEFT_SEARCH_ADD);
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
        // The right button opens the scanner, and the search field below opens search.
        setRightIB(R.mipmap.icon_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ScanActivity.class);
            }
        });
        setSearchTV(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SearchActivity.class);
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.recommend_fragment_night;
    }

    @Override
    protected String[] getTitles() {
        // Also stores the array in the inherited titles field. The four names, in order, match
        // positions 0 to 3 in getFragment.
        titles = new String[]{"纪念馆", "生活馆", "事件馆", "名人馆"};
        return titles;
    }

    @Override
    protected BaseFragment getFragment(int position) {
        // Any position outside 0 to 3 leaves fragment null. The order of the cases must therefore
        // match the titles array.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new RecommendMemorialFragment();
                break;
            case 1:
                fragment = new RecommendLivingFragment();
                break;
            case 2:
                fragment = new RecommendEventFragment();
                break;
            case 3:
                fragment = new RecommendFamousFragment();
                break;
        }
        return fragment;
    }

}
