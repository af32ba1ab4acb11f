/*
 * Hosts the culture section: a tab bar with four named categories and a blank fifth tab, plus a
 * popup of four more categories opened from the more button. Eight CultureClassFragment instances
 * are built up front, one per category, each carrying its category id as a string argument. Both
 * the tabs and the popup pick one of them by index and swap it into layout_content through the
 * child fragment manager. Indices 0–3 match the named tabs, and 4–7 are reached only through the
 * popup, which also selects the blank tab and marks the more button as selected.
 */
package com.evvinix.mobile.module.home.day;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.module.culture.CultureClassFragment;
import com.evvinix.mobile.utils.ICDisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CultureFragment extends BaseFragment {
    /**
     * Static, but built lazily and released when the view is destroyed, so each instance builds
     * its own popup with its own listeners.
     */
    public static PopupWindow morePop;

    /**
     * Scratch value written by getFragment for each position and read right after in the same
     * call; it keeps its last value between calls.
     */
    private int category_id;
    private ImageButton ibtMore;

    protected TabLayout tabLayout;
    protected String[] titles;
    protected List<CultureClassFragment> fragments;
    FragmentTransaction transaction;
    FragmentManager childFragmentManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_culture;
    }

    @Override
    public void onErrorResponse(String error, boolean alert) {

    }

    @Override
    public void onSuccessResponse(String json) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (morePop != null) {
            morePop.dismiss();
            morePop = null;
        }
        super.onDestroyView();
    }

    void showFragment(CultureClassFragment fragment) {
        // replace removes whatever fragment is in layout_content and puts this one there.
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, but such a switch can be lost when the state is restored.
        transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.layout_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initView(View itemView) {
        setBarMode(BarMode.LEFT_TITLE);
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);

        setTitle("推荐列表");
        ibtMore = (ImageButton) itemView.findViewById(R.id.ibt_more);

        tabLayout = (TabLayout) itemView.findViewById(R.id.tab_culture_fragment);
        childFragmentManager = getChildFragmentManager();

        // Order matters: the tabs must exist before initFragment, which reads the selected tab
        // position to choose the first fragment. After addTab the first tab is selected, so
        // fragment 0 is shown first.
        initIbtMore();
        initTabLayout();
        initFragment();
    }

    /**
     * 初始化 fragment
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        transaction = childFragmentManager.beginTransaction();
        // Eight slots, positions 0–7, matching the cases in getFragment; the tabs and the popup
        // both use these list indices.
        for (int i = 0; i < 8; i++) {
            fragments.add(i, getFragment(i));
            transaction.add(R.id.layout_content, fragments.get(i));
        }
        showFragment(fragments.get(tabLayout.getSelectedTabPosition()));
    }

    /**
     * 初始化 导航
     */
    String[] getTitles() {
        // The fifth title is a single space, a placeholder tab that the popup selects while one of
        // its categories is showing. The more section thus has a tab position but no visible
        // label.
        return titles = new String[]{"文学", "节日", "养生", "传承", " "};
    }

    /**
     * 初始化 更多管理按钮
     */
    private void initIbtMore() {
        ibtMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMoreCultures();
            }
        });
    }

    /**
     * 初始化 导航
     */
    private void initTabLayout() {

        titles = getTitles();

        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Named tabs 0–3 clear the more button's selected state, while the blank tab
                // leaves it as the popup set it. Any selected tab, the blank one included, shows
                // the fragment at the same index, so tab 4 alone shows fragment 4.
                if (tab.getPosition() < 4) {
                    ibtMore.setSelected(false);
                }
                showFragment(fragments.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 显示更多
     */
    private void popMoreCultures() {
        // Built on the first tap and reused until onDestroyView clears it.
        if (morePop == null) {
            morePop = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_culture_more, null);
            /** 祈福 */
            Button btnFortune = (Button) popView.findViewById(R.id.btn_pop_culture_fortune);
            btnFortune.setOnClickListener(popClickListener);
            /** 哀悼 */
            Button btnFuneral = (Button) popView.findViewById(R.id.btn_pop_culture_funeral);
            btnFuneral.setOnClickListener(popClickListener);

            View view_close_pop = popView.findViewById(R.id.view_close_pop);
            view_close_pop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (morePop != null && morePop.isShowing()) {
                        morePop.dismiss();
                    }
                }
            });

            /**宗教 */
            View btn_pop_culture_religion = popView.findViewById(R.id.btn_pop_culture_religion);
            btn_pop_culture_religion.setOnClickListener(popClickListener);

            // 孝悌
            View btn_pop_culture_piety = popView.findViewById(R.id.btn_pop_culture_piety);
            btn_pop_culture_piety.setOnClickListener(popClickListener);

            morePop.setContentView(popView);
            morePop.setClippingEnabled(true);
            // A background drawable together with setOutsideTouchable lets a tap outside the popup
            // close it.
            morePop.setBackgroundDrawable(new ColorDrawable());
            morePop.setOutsideTouchable(true);
        }

        // Tapping the more button while the popup is open closes it rather than showing it again.
        if (morePop.isShowing()) {
            morePop.dismiss();
        } else {
            // The x offset is a fifth of the screen width minus dp2Px(105). For example, if
            // getWidth returns 1080 and dp2Px returns 315, offsetX is 216 - 315 = -99, so the
            // popup opens 99 px left of the button's left edge. The negative y offset lifts it up
            // over the button.
            int offsetX = ICDisplayUtils.getWidth(getActivity()) / 5 - ICDisplayUtils.dp2Px(mContext, 105.0F);
            int offsetY = -ICDisplayUtils.dp2Px(mContext, 38.0F);
            morePop.showAsDropDown(ibtMore, offsetX, offsetY);
        }
    }

    /**
     * 按位置创建对应分类的 fragment
     */
    CultureClassFragment getFragment(int position) {
        CultureClassFragment fragment = new CultureClassFragment();
        // A position outside 0–7 matches no case, so category_id keeps the value from the previous
        // call.
        switch (position) {
            case 0:// 文学
                category_id = 30;
                break;
            case 1:// 节日
                category_id = 29;
                break;
            case 2:// 养生
                category_id = 25;
                break;
            case 3:// 传承
                category_id = 7;
                break;
            case 4:// 孝悌
                category_id = 8;
                break;
            case 5:// 宗教
                category_id = 9;
                break;
            case 6:// 哀悼
                category_id = 6;
                break;
            case 7:// 祈福
                category_id = 10;
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("category_id", "" + category_id);
        fragment.setArguments(bundle);
        return fragment;
    }


    private View.OnClickListener popClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The blank tab is selected first, and its listener shows fragment 4. The switch below
            // then replaces that with the chosen category, so this order decides what ends up on
            // screen. If tab 4 is already selected, select() fires onTabReselected instead, and
            // only the switch runs.
            tabLayout.getTabAt(4).select();
            ibtMore.setSelected(true);
            // Popup buttons map to fragment indices 7, 6, 4 and 5, the positions getFragment gives
            // those categories.
            switch (v.getId()) {

                case R.id.btn_pop_culture_fortune:
                    showFragment(fragments.get(7));
                    morePop.dismiss();
                    break;
                case R.id.btn_pop_culture_funeral:
                    showFragment(fragments.get(6));
                    morePop.dismiss();
                    break;
                case R.id.btn_pop_culture_piety:
                    showFragment(fragments.get(4));
                    morePop.dismiss();
                    break;
                case R.id.btn_pop_culture_religion:
                    showFragment(fragments.get(5));
                    morePop.dismiss();
                    break;
            }
        }
    };
}
