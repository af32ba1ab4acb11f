/*
 * Base for a fragment that shows a pull-to-refresh, load-more list of T fetched one page at a
 * time. initView wires the swipe layout to this fragment's refresh and load-more callbacks and
 * attaches the subclass adapter. initData, onRefresh and onLoadMore set page and call
 * getDataByPage, and the subclass's request reports back through onSuccessResponse or
 * onErrorResponse. Both callbacks stop the spinners first. A success is parsed by getDataTempList
 * and merged into mList, which the adapter shows. The page field is the shared state: it holds the
 * page last asked for, and handlerResponse uses it to decide whether to clear the list or append
 * to it.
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
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerNoPageFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout swipeToLoadLayout;

    protected View layout_no_data;

    /**
     * One per instance (each tab notifies its own list). This class never assigns it: subclasses set
     * it in getAdapter, so the notify in handlerResponse runs only once that has happened.
     */
    public CommonAdapter mAdapter;
    protected RecyclerView mRecyclerView;
    /**
     * Columns for the layout manager: 0 or 1 gives a plain vertical list, and anything larger
     * gives a grid. It is read only in initView, so a subclass must set it before the view is
     * built.
     */
    protected int spanCount = 1;
    /**
     * Rows the adapter shows. The list is cleared on page 1 and appended to on later pages.
     */
    protected List<T> mList = new ArrayList<>();

    /**
     * Page number of the latest request, starting at 1.
     */
    protected int page = 1;

    /**
     * When true (the default) no divider is drawn. It only takes effect in list mode, and only if
     * set before initView runs.
     */
    protected boolean hiddingListCutline = true;
    /**
     * Static, so this one flag is shared by every instance of every subclass. onRefresh sets it
     * true.
     */
    public static boolean isRefreshing;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initView(View rootView) {

        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        RecyclerView.LayoutManager mLayoutManager;

        if (spanCount == 0 || spanCount == 1) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                // The decoration is kept in dividerItemDecoration so it stays reachable after
                // setup.
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            }
        } else {
            mLayoutManager = new GridLayoutManager(mContext, spanCount);

            mLayoutManager.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(mLayoutManager);

        }
        // getAdapter is called once, here. The adapter it returns is what the RecyclerView uses to
        // draw mList.
        mRecyclerView.setAdapter(getAdapter());

    }

    protected abstract DataTempList<T> getDataTempList(String response);

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected DataTempList<T> dataTempList;

    DividerItemDecoration dividerItemDecoration;

    @Override
    protected void initData() {

        // Resetting to 1 makes handlerResponse clear mList before adding the first page.
        page = 1;
        getDataByPage(page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        getDataByPage(page);
        isRefreshing = true;

    }

    @Override
    public void onLoadMore() {
        // page advances before the request is sent. The error path steps it back.
        page += 1;
        getDataByPage(page);
    }

    public void autoRefresh() {
        // Posted to the layout's queue so setRefreshing runs on the UI thread after the current
        // work rather than inside the caller's frame.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onSuccessResponse(String response) {
        LogUtil.d("成功---》》" + response);
        // The spinners are stopped before parsing so they end even when the response holds no
        // usable data.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        handlerResponse(response);
    }

    @Override
    public void onErrorResponse(String error, boolean alert) {
        LogUtil.d("错误---->>" + error);

        // A toast is shown on every failure; the alert flag is not consulted.
        showToast("网络有误,请重试!");
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            // Only a failed load-more steps back, and never below 1. For example, if page 3 fails
            // it returns to 2, so the next pull asks for 3 again.
            if (page > 1) {
                page -= 1;
            }
        }

    }

    List<T> list_last = new ArrayList<>();

    public void handlerResponse(String response) {

        dataTempList = getDataTempList(response);//使用形参会好点

        // A null result or null data leaves mList, the views and the load-more state untouched.
        if (dataTempList != null && dataTempList.getData() != null) {

            if (page == 1) {//如果是刷新
                // Page 1 means a refresh or first load, so the old rows are dropped instead of
                // appended to.
                mList.clear();
            }
            list_last = dataTempList.getData();

            if (list_last != null) {

                mList.addAll(list_last);

                // Load-more stays on while page is at most total_page. With total_page 3, page 3
                // keeps it on and page 4 turns it off.
                if (page > dataTempList.getTotal_page()) {//无更多数据了
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                } else {//还有更多的数据
                    swipeToLoadLayout.setLoadMoreEnabled(true);
                }

                if (layout_no_data != null) {
                    if (mList.size() > 0) {
                        // INVISIBLE hides the empty-state view but keeps its space in the layout.
                        layout_no_data.setVisibility(View.INVISIBLE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                }
                //可能是null，所以加判断
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                // Refresh is switched back on after each handled page.
                swipeToLoadLayout.setRefreshEnabled(true);
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reset each time the view is created, so a rebuilt view starts again from page 1.
        // canLoadMore is static, so this resets it for every instance.
        page = 1;
        canLoadMore = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static boolean canLoadMore;


}
