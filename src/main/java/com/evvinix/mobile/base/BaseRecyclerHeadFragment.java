/*
 * Adds a header row to the paged list fragment: after the base view setup, the adapter is wrapped
 * so getHeadView's view sits above the items, and the wrapper replaces it on the RecyclerView.
 */
package com.evvinix.mobile.base;

import android.view.View;

import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public abstract class BaseRecyclerHeadFragment<T> extends BaseRecyclerFragment<T> {

    protected HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    protected View headView;


    @Override
    protected void initView(View view) {
        super.initView(view);
        setHiddingListCutline(true);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        headView = getHeadView();
        mHeaderAndFooterWrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    public abstract View getHeadView();

    @Override
    public void handlerResponse(String response) {
        super.handlerResponse(response);
        // The null check covers responses handled before initView has built the wrapper.
        if (mHeaderAndFooterWrapper != null) {
            mHeaderAndFooterWrapper.notifyDataSetChanged();
        }
    }
}
