/*
 * Base activity for a paged pull-to-refresh list whose subclasses fetch pages with getDataByPage
 * and parse each response into a plain List with getList. initView builds a list or grid and turns
 * both swipe gestures off, and handlerResponse turns them back on after a non-null result.
 * onLoadMore raises page before asking, handlerResponse clears mList when page is 1 and appends
 * otherwise, and onErrorResponse lowers page again after a failed load-more. Every failure also
 * shows a fixed network-error toast.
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
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerListActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected View layout_no_data;
    protected CommonAdapter<T> mAdapter;

    protected int spanCount = 1;
    protected boolean hiddingListCutline = true;
    protected List<T> mList = new ArrayList<T>();
    /**
     * Holds the rows of the most recent response only; mList holds every row shown.
     */
    protected List<T> mList_last = new ArrayList<T>();
    protected int page = 1;
    protected long last_click_time;
    /**
     * Static, so one value is shared by every instance of every subclass; it is set false on each
     * successful response.
     */
    public static boolean isRefreshing = false;
    public static boolean canLoadMoring = false;


    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected abstract List<T> getList(String response);

    @Override
    public void initData() {
        page = 1;
        getDataByPage(page);
    }
    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initView() {

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Both gestures stay off until handlerResponse gets a non-null list, so swipes start no
        // request before then.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        if (spanCount == 0 || spanCount == 1) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            }
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(getAdapter());
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request. onErrorResponse moves it back if the request fails.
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

        dismissProgressDialog();
        isRefreshing = false;
        // No null check guards swipeToLoadLayout here, so initView must have run; rows are applied
        // before the spinners stop.
        handlerResponse(response);
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onErrorResponse(String response, boolean showMsg) {
        super.onErrorResponse(response, showMsg);
        dismissProgressDialog();
        LogUtil.i("onErrorResponse");
        if (swipeToLoadLayout.isRefreshing()) {
            // On the first page, the failure also re-enables the refresh gesture that initView
            // turned off. The refresh spinner is always stopped.
            if (page == 1) {
                swipeToLoadLayout.setRefreshEnabled(true);
            }
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            // For example, a failed request for page 3 returns page to 2, so the next swipe asks
            // for 3 again; page 1 is never lowered.
            if (page > 1) {
                page--;
            }
            swipeToLoadLayout.setLoadingMore(false);
        }

        // Shown on every failure, whatever showMsg says.
        showToast("网络错误，请检测网络稍后再试");
    }

    public void handlerResponse(String response) {

        mList_last = getList(response);
        // A null list leaves the rows, page and gesture state as they were.
        if (mList_last != null) {
            // Page 1 is a refresh or first load, so old rows go before the new ones are added: a
            // refresh with 20 rows shown and 10 returned leaves 10.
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
                // Any non-null list, even an empty one, re-enables both gestures.
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setRefreshEnabled(true);
            }
        }
    }


    DividerItemDecoration dividerItemDecoration;
}
