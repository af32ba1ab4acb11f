/*
 * Base fragment for a pull-to-refresh, load-more list whose subclasses request pages with
 * getDataByPage and parse each response into a DataTempList. initData, onRefresh and onLoadMore
 * all ask for the shared page counter, and the response callbacks stop the spinners and hand the
 * text to handlerResponse. That method appends the rows to mList, clearing it first when the
 * server reports page 1. It moves page on after each non-empty page and turns load-more off once
 * page passes total_page. A failed request leaves page alone, so the next swipe asks for the same
 * page again.
 */
package com.evvinix.mobile.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evvinix.mobile.R;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected View layout_no_data;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected CommonAdapter<T> mAdapter;
    /**
     * 0 or 1 gives a vertical list, and any larger value gives a grid with that many columns; it
     * is read only in initView, so set it before the view is built.
     */
    protected int spanCount = 1;
    protected List<T> mList = new ArrayList<T>();

    protected int page = 1;
    /**
     * The default, true, hides dividers; it is read only in initView and only for linear layouts,
     * so change it before then.
     */
    protected boolean hiddingListCutline = true;
    DividerItemDecoration dividerItemDecoration;
    protected DataTempList<T> dataTempList;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected abstract DataTempList<T> getDataTempList(String response);

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initView(View view) {
        layout_no_data = view.findViewById(R.id.layout_no_data);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        if (spanCount == 0 || spanCount == 1) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            }
        } else {
            mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mLayoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        mRecyclerView.setAdapter(getAdapter());
    }

    @Override
    protected void initData() {
        getDataByPage(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataByPage(page);
    }

    // page is advanced in handlerResponse once a non-empty page arrives
    @Override
    public void onLoadMore() {
        getDataByPage(page);
    }

    public void autoRefresh() {

        // Posted rather than called directly, so the refresh state is set after the current UI
        // work instead of immediately.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }

    @Override
    public void onSuccessResponse(String response) {
        // Responses that arrive before initView are dropped; the spinners stop before the rows are
        // applied.
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }

            handlerResponse(response);
        }
    }

    @Override
    public void onErrorResponse(String response, boolean showMsg) {
        if (swipeToLoadLayout == null) {
            return;
        }

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public boolean isSlideToBottom() {
        // For example, extent 800 + offset 1200 >= range 2000 means the end is reached; the result
        // is false before the view exists.
        return mRecyclerView != null && (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >= mRecyclerView.computeVerticalScrollRange());
    }

    public void handlerResponse(String response) {
        dataTempList = getDataTempList(response);

        if (dataTempList != null) {
            // A page of 0 is treated as a single unpaged result: page 1 of 1.
            if (dataTempList.getPage() == 0) {
                dataTempList.setPage(1);
                dataTempList.setTotal_page(1);
            }

            if (dataTempList.getData() == null) {
                dataTempList.setData(new ArrayList<T>());
            }

            // Server page 1 means fresh data, so the counter and the rows restart before
            // appending.
            if (dataTempList.getPage() == 1) {
                page = 1;
                mList.clear();
            }

            List<T> list = dataTempList.getData();

            if (list != null && list.size() > 0) {
                mList.addAll(list);
                page++;
            }

            // page now names the next page to ask for. After page 1 of 3 with rows it is 2 and
            // load-more stays on; after page 3 of 3 it is 4, and 4 > 3 turns load-more off.
            if (page > dataTempList.getTotal_page()) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }

            // INVISIBLE hides the empty-state view but keeps its space in the layout.
            if (layout_no_data != null) {
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

        }
    }
}
