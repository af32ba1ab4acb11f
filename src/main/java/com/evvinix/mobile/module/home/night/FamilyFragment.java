/*
 * Shows a placeholder page that has only a title bar, whose left button uses the inherited
 * getLeftFragmentListener. The lifecycle and visibility overrides only write log lines. The two
 * response callbacks are empty because this fragment sends no requests.
 */
package com.evvinix.mobile.module.home.night;

import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.utils.LogUtil;

/**
 * 家庙
 */

public class FamilyFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        // Uses the shared not-open layout, so the page shows nothing of its own below the title
        // bar set in initView.
        return R.layout.fragment_not_open;
    }

    @Override
    protected void initView(View itemView) {
        // The base setup runs first, and the bar mode, title and left button calls that follow
        // then build on it.
        super.initView(itemView);
        LogUtil.e("宗祠fragment能看见initview?--->>");
        setBarMode(BarMode.LEFT_TITLE);
        setTitle("宗祠");
        setLeftIB(R.mipmap.icon_personal_center, getLeftFragmentListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("宗祠fragment能看见?--->>");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //相当于Fragment的onResume
            LogUtil.e("宗祠fragment隐藏");
        } else {
            //相当于Fragment的onPause
            LogUtil.e("宗祠fragment显示");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e("宗祠fragment看不见?--->>");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.e("宗祠fragment看不见?stop--->>");
    }

    /**
     * Left empty because nothing in this fragment calls sendNetRequest, so no response ever
     * reaches it.
     */
    @Override
    public void onSuccessResponse(String result) {

    }

    @Override
    public void onErrorResponse(String volleyError, boolean isNetWorkError) {

    }
}
