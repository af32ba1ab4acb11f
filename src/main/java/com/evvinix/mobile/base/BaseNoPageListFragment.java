/*
 * Base fragment for a pull-to-refresh list whose response parses straight into a list, with no
 * page count. initView connects the swipe layout to this fragment's refresh and load-more
 * callbacks and picks a linear or grid layout from spanCount. initData, onRefresh and onLoadMore
 * set the page counter and call the subclass's getDataByPage. Results come back through
 * onSuccessResponse, which stops both spinners and passes the text to handlerResponse; there
 * getList parses it, and the page counter decides whether mList is replaced or extended.
 * onErrorResponse stops the spinners and steps the counter back after a failed load-more.
 */
package com.evvinix.mobile.base;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.evvinix.mobile.R;
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新列表基类，数据直接解析为列表，不带总页数
 *
 * @param <T> 列表条目类型
 */
public abstract class BaseNoPageListFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected CommonAdapter mAdapter;
    protected View layout_no_data;
    /**
     * Column count. A value of 0 or 1 gives a vertical linear list, and any other value gives a
     * grid with that many columns. It is read only in initView, so a subclass must set it before
     * the view is built.
     */
    protected int spanCount = 1;
    /**
     * Static, so one value is shared by every instance of every subclass; onRefresh sets it to
     * true.
     */
    public static boolean isRefreshing;
    /**
     * Static like isRefreshing; onCreateView sets it to true each time a view is built.
     */
    public static boolean canLoadMore;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    /**
     * All rows shown so far, across pages. handlerResponse clears it when the page counter is 1
     * and appends each parsed batch.
     */
    protected List<T> mList = new ArrayList<T>();

    protected List<T> mList_last = new ArrayList<T>();

    /**
     * Page requested most recently. While it is 1, the next successful response replaces the list
     * instead of extending it.
     */
    protected int page = 1;
    /**
     * Defaults to true, so the divider is added only when a subclass turns this off before
     * initView runs.
     */
    protected boolean hiddingListCutline = true;

    //是否隐藏列表分割线
    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    protected void initView(View rootView) {
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        if (spanCount == 0 || spanCount == 1) {
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);

            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            }
        } else {
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mLayoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        // handlerResponse calls notifyDataSetChanged on mAdapter, not on this return value, so the
        // list redraws only if both refer to the same adapter.
        mRecyclerView.setAdapter(getAdapter());
    }

    DividerItemDecoration dividerItemDecoration;

    /**
     * Parses a raw response into one batch of rows. Returning null makes handlerResponse leave
     * mList, the empty view and the swipe flags untouched.
     */
    protected abstract List<T> getList(String response);

    protected abstract CommonAdapter<T> getAdapter();

    @Override
    protected void initData() {
        page = 1;
        getDataByPage(page);
    }

    /**
     * Sends the request for the given page; the result is handled in onSuccessResponse or
     * onErrorResponse.
     */
    public abstract void getDataByPage(int page);


    /**
     * Describe:下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting the counter to 1 before the request makes handlerResponse clear mList before
        // it adds the new batch.
        page = 1;
        getDataByPage(page);
        isRefreshing = true;
    }


    /**
     * Describe:上拉加载更多
     */
    @Override
    public void onLoadMore() {

        // The counter moves forward before the request is sent. onErrorResponse moves it back,
        // so the next load-more asks for the same page again.
        page++;
        getDataByPage(page);
    }

    public void autoRefresh() {
        // setRefreshing(true) is posted to the view's queue to run later on the UI thread, not
        // called right away.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onSuccessResponse(String s) {
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        handlerResponse(s);
    }

    @Override
    public void onErrorResponse(String volleyError, boolean alert) {

        LogUtil.e("网络错误---->>" + volleyError);
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            // Undoes the increment from onLoadMore. The guard keeps the counter at 1 or above, so
            // a failed load of page 3 leaves page at 2.
            if (page > 1) {
                page--;
            }
        }
    }


    public void handlerResponse(String s) {
        mList_last = getList(s);

        if (mList_last != null) {
            // Page 1 means a refresh or first load, so earlier rows are dropped. From page 2 on
            // the batch is appended, so 10 rows plus a 5-row batch gives 15.
            if (page == 1)
                mList.clear();

            if (mList_last != null) {
                mList.addAll(mList_last);

                if (layout_no_data != null) {
                    // The empty view hides once the combined list has any rows, and shows when the
                    // first page comes back empty.
                    if (mList.size() > 0) {
                        layout_no_data.setVisibility(View.INVISIBLE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter.notifyDataSetChanged();

                // Both gestures are switched back on after any non-null parse. No total page count
                // exists here, so load-more stays enabled even after an empty batch.
                swipeToLoadLayout.setLoadMoreEnabled(true);
                swipeToLoadLayout.setRefreshEnabled(true);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each newly built view starts again from page 1.
        page = 1;
        canLoadMore = true;
        return super.onCreateView(inflater, container, savedInstanceState);

    }
}
