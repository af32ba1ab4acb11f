/*
 * Base fragment for a paged pull-to-refresh list whose subclasses request pages with getDataByPage
 * and turn each response into a plain List through getList. Here page counts the page being asked
 * for: onLoadMore raises it first, and a failed load-more lowers it. Responses clear mList on page
 * 1 and append otherwise. The gestures start enabled, since initView does not turn them off.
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
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected View layout_no_data;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected CommonAdapter<T> mAdapter;
    /**
     * 0 or 1 gives a vertical list, and larger values give a grid with that many columns; it is
     * read only in initView.
     */
    protected int spanCount = 1;
    protected List<T> mList = new ArrayList<T>();
    /**
     * Holds the rows of the latest response only; mList holds every row shown.
     */
    protected List<T> mList_last = new ArrayList<T>();
    protected int page = 1;
    /**
     * The default, true, hides dividers; it is read only in initView and only for linear layouts.
     */
    protected boolean hiddingListCutline = true;
    DividerItemDecoration dividerItemDecoration;
    protected long last_click_time;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected abstract List<T> getList(String response);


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

    @Override
    public void onLoadMore() {
        // page is advanced before the request. onErrorResponse moves it back on failure.
        page++;
        getDataByPage(page);
    }

    public void autoRefresh() {

        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

    }

    @Override
    public void onSuccessResponse(String response) {
        // Responses are skipped when the view was never built; the spinners stop before the rows
        // are applied.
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

    /**
     * The spinners stop and rows are kept; a failed load-more moves page back.
     */
    @Override
    public void onErrorResponse(String response, boolean showMsg) {
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }

            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
                // For example, a failed request for page 4 sets page to 3, so the next swipe asks
                // for 4 again.
                if (page > 1) {
                    page--;
                }
            }
        }
    }


    public boolean isSlideToBottom() {
        // For example, extent 600 + offset 1400 >= range 2000 means the last row is reached; the
        // result is false before initView.
        return mRecyclerView != null && (mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >= mRecyclerView.computeVerticalScrollRange());
    }

    public void handlerResponse(String response) {

        mList_last = getList(response);
        // A null list leaves the rows, page and gesture state unchanged.
        if (mList_last != null) {
            // Page 1 means a refresh or first load, so earlier rows are dropped; later pages
            // append.
            if (page == 1) {
                mList.clear();
            }

            if (mList_last != null) {
                mList.addAll(mList_last);
                if (layout_no_data != null) {
                    if (mList.size() > 0) {
                        layout_no_data.setVisibility(View.INVISIBLE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Any non-null list, even an empty one, leaves both gestures enabled, with no
                // last-page check.
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setRefreshEnabled(true);
            }
        }
    }
}
