/*
 * Base for an activity that lists T from a paged source, with the page to request next held in the
 * page field. initView sets up a list or grid and attaches the subclass adapter. initData and
 * onRefresh ask getDataByPage for page 1, and onLoadMore asks for the stored page.
 * onSuccessResponse hides the progress dialog and hands the text to handlerResponse, which parses
 * it through getDataTempList, merges it into mList and advances page. A failed request leaves page
 * unchanged, so the next load-more asks for the same page again.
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

public abstract class BaseRecyclerNoRefreshActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    protected View layout_no_data;

    protected CommonAdapter<T> mAdapter;
    protected RecyclerView mRecyclerView;
    protected int spanCount = 1;
    /**
     * True by default, so list mode has no divider unless a subclass sets this false before
     * initView runs.
     */
    protected boolean hiddingListCutline = true;
    protected List<T> mList = new ArrayList<>();
    /**
     * Next page to request. Only handlerResponse advances it.
     */
    protected int page = 1;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_recycler;
    }

    @Override
    protected void initView() {

        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        RecyclerView.LayoutManager mLayoutManager;
        if (spanCount == 0 || spanCount == 1) {
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);
            if (!hiddingListCutline)
                mRecyclerView.addItemDecoration(dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        } else {
            mLayoutManager = new GridLayoutManager(this, spanCount);
            mRecyclerView.setLayoutManager(mLayoutManager);
        }

        mRecyclerView.setAdapter(getAdapter());

    }

    protected abstract DataTempList<T> getDataTempList(String response);

    public abstract void getDataByPage(int page);

    protected abstract CommonAdapter<T> getAdapter();

    protected DataTempList<T> dataTempList;
    DividerItemDecoration dividerItemDecoration;

    @Override
    public void initData() {
        getDataByPage(1);
    }

    @Override
    public void onRefresh() {
        // page is not reset here. It resets when the page-1 response reaches handlerResponse.
        getDataByPage(1);
    }

    @Override
    public void onLoadMore() {
        getDataByPage(page);
    }


    @Override
    public void onSuccessResponse(String response) {
        dismissProgressDialog();
        handlerResponse(response);
    }

    @Override
    public void onErrorResponse(String error, boolean alert) {
        super.onErrorResponse(error, alert);
        dismissProgressDialog();
        LogUtil.i("onErrorResponse");
    }

    public void handlerResponse(String response) {

        dataTempList = getDataTempList(response);//使用形参会好点

        if (dataTempList != null && dataTempList.getData() != null) {

            if (dataTempList.getPage() == 0) {//使用列表无分页模式
                // A response with page 0 counts as a single-page list, so it is rewritten as page
                // 1 of 1 and then handled as a refresh.
                dataTempList.setPage(1);
                dataTempList.setTotal_page(1);
            }

            if (dataTempList.getPage() <= 1) {//如果是刷新
                page = 1;
                mList.clear();
            }

            // page now points at the next page to fetch: after page 1 arrives it becomes 2, after
            // page 2 it becomes 3, and so on.
            page++;

            List<T> list = dataTempList.getData();
            if (list != null) {
                mList.addAll(list);
                if (layout_no_data != null) {
                    if (mList.size() > 0) {
                        layout_no_data.setVisibility(View.INVISIBLE);
                    } else {
                        layout_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // mAdapter has no null check here, so a subclass must assign it before the first
                // response arrives.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected long last_click_time = 0;
}
