/*
 * Base for a fragment that shows a list of T from a single request, with no pull-to-refresh
 * control wired up. initView sets up a list or grid and attaches the subclass adapter. initData,
 * onRefresh and onLoadMore call getDataByPage, and the subclass's request answers through
 * onSuccessResponse. handlerResponse parses the response with getDataTempList. Because it forces
 * every response to page 1 of 1, it replaces mList with the new rows each time. Failures are only
 * logged, so the current rows stay on screen.
 */
package com.evvinix.mobile.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.evvinix.mobile.R;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 无刷新版本的无分页列表
 */

public abstract class BaseRecyclerNoRefreshFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    protected View layout_no_data;


    protected CommonAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected int spanCount = 1;

    protected List<T> mList = new ArrayList<>();

    /**
     * Only ever 1 or 2 after a response: handlerResponse resets it to 1 and adds one when rows
     * arrive. onLoadMore requests whatever it holds.
     */
    protected int page = 1;

    /**
     * False by default here, so list mode draws a divider unless a subclass sets this true before
     * initView runs.
     */
    protected boolean hiddingListCutline = false;

    protected long last_click_time;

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
        // The same layout as the refreshing variant is used, but no swipe layout is looked up, so
        // no refresh or load-more gesture is connected here.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);

        RecyclerView.LayoutManager mLayoutManager;
        if (spanCount == 0 || spanCount == 1) {
            mLayoutManager = new LinearLayoutManager(mContext);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline) {
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            }
        } else {
            mLayoutManager = new GridLayoutManager(mContext, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setAdapter(getAdapter());
    }

    protected abstract DataTempList<T> getDataTempList(String response);

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected DataTempList<T> dataTempList;

    DividerItemDecoration dividerItemDecoration;

    @Override
    protected void initData() {
        getDataByPage(1);
    }

    @Override
    public void onRefresh() {
        getDataByPage(1);
    }

    @Override
    public void onLoadMore() {
        LogUtil.i(" ===========onLoadMore=========== " + page);
        getDataByPage(page);
    }

    @Override
    public void onSuccessResponse(String response) {
        handlerResponse(response);
        LogUtil.i("===========onSuccessResponse====结束======");
    }

    @Override
    public void onErrorResponse(String error, boolean alert) {
        // Nothing is reset, so mList and the empty-state view keep showing the last successful
        // result.
        LogUtil.i("onErrorResponse");
    }

    public void handlerResponse(String response) {

        LogUtil.i("===========onSuccessResponse==========" + response);

        dataTempList = getDataTempList(response);//使用形参会好点

        LogUtil.i("===========onSuccessResponse==========" + dataTempList);

        // A null parse result changes nothing.
        if (dataTempList != null) {

            // Forcing page 1 makes the check below always true, so each response clears mList
            // first. With 5 old rows and 3 new ones, the list ends with 3.
            dataTempList.setPage(1);
            dataTempList.setTotal_page(1);
            // A null data list is swapped for an empty one, so an empty response still clears the
            // list and shows the empty-state view.
            if (dataTempList.getData() == null) {
                dataTempList.setData(new ArrayList<T>());
            }


            if (dataTempList.getPage() == 1) {//如果是刷新
                page = 1;
                mList.clear();
            }

            List<T> list = dataTempList.getData();
            // Rows are added and page is advanced only when the list is non-empty, which also
            // keeps the get(0) log in range.
            if (list != null && list.size() > 0) {

                mList.addAll(list);
                page++;
                LogUtil.i("==========添加=list==========" + list);
                LogUtil.i("==========添加=list==========" + list.get(0));
            }
            if (layout_no_data != null) {
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }
            LogUtil.i("===============mAdapter========刷新？===================" + mAdapter);
            // Guarded because mAdapter is set by subclasses, not by this class.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


}
