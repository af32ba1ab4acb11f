/*
 * Supplies only a layout resource to the base fragment; both network callbacks are empty, so any
 * reply is ignored.
 */
package com.evvinix.mobile.module.archive.fragment;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;

public class ArchivesPhotoFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onErrorResponse(String error, boolean isEmpty) {

    }
}
