/*
 * Shows a fixed layout with no views wired up; both network callbacks are empty, so any response
 * delivered to this fragment is ignored.
 */
package com.evvinix.mobile.module.archive.fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;

public class ArchivesClosedFragment extends BaseFragment {
    @Override
    protected int getLayoutResId() {
        return R.layout.test_molude_close;
    }

    @Override
    public void onSuccessResponse(String result) {

    }

    @Override
    public void onErrorResponse(String result, boolean isReLogin) {

    }
}
