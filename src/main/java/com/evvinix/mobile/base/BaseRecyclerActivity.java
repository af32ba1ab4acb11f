/*
 * Base activity for a paged pull-to-refresh list whose response carries a page number and a total
 * page count. initView turns both gestures off, connects the swipe layout to this activity and
 * picks a linear or grid layout from spanCount. initData and onRefresh request page 1, and
 * onLoadMore requests the stored page through the subclass's getDataByPage. onSuccessResponse
 * dismisses the progress dialog, stops the spinners and passes the text to handlerResponse.
 * handlerResponse parses it through getDataTempList, merges the rows into mList, and uses the
 * reported page and total to update page and to decide whether load-more stays on.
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
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected CommonAdapter<T> mAdapter;
    protected View layout_no_data;
    /**
     * A value of 0 or 1 gives a vertical linear list, and any other value gives a grid; it is read
     * only in initView.
     */
    protected int spanCount = 1;

    /**
     * Last parsed response wrapper; handlerResponse reads its data, its page number and its total
     * page count.
     */
    protected DataTempList<T> dataTempList;
    //是否隐藏列表分割线
    protected boolean hiddingListCutline = true;
    protected List<T> mList = new ArrayList<T>();

    /**
     * Next page to request. A response that reports page 1 resets it to 1 and then to 2; every
     * other accepted response adds one.
     */
    protected int page = 1;
    DividerItemDecoration dividerItemDecoration;

    protected long last_click_time;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    /**
     * Parses a raw response. A null result, or a wrapper with null data, makes handlerResponse
     * return without touching the list or the gestures.
     */
    protected abstract DataTempList<T> getDataTempList(String s);

    protected abstract CommonAdapter<T> getAdapter();

    @Override
    public void initData() {
        getDataByPage(1);
    }

    public abstract void getDataByPage(int page);

    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler;
    }

    @Override
    protected void initView() {
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        layout_no_data = findViewById(R.id.layout_no_data);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        // Both gestures stay off until handlerResponse accepts a response, so no pull can start
        // before the first page arrives.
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
        // Page 1 is passed without resetting the field; handlerResponse resets it when the
        // response reports page 1.
        getDataByPage(1);
    }

    @Override
    public void onLoadMore() {
        // No increment here, because handlerResponse has already moved page past the last loaded
        // page.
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
    public void onSuccessResponse(String s) {
        dismissProgressDialog();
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
        super.onErrorResponse(volleyError, alert);
        dismissProgressDialog();
        LogUtil.i("onErrorResponse");
        if (swipeToLoadLayout.isRefreshing()) {
            // Both branches stop the spinner. page stays 1 only until the first accepted response,
            // so this branch also re-enables the pull that initView turned off, and a failed first
            // load can be retried.
            if (page == 1) {
                swipeToLoadLayout.setRefreshEnabled(true);
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
        showToast("网络错误，请检测网络稍后再试");
    }


    public void handlerResponse(String s) {

        dataTempList = getDataTempList(s);

        if (dataTempList == null || dataTempList.getData() == null)
            return;

        // 未返回页码时按单页数据处理
        if (dataTempList.getPage() == 0) {
            // For example, a response with page 0 and some rows becomes page 1 of 1. Below, page
            // then becomes 2 and load-more is switched off.
            dataTempList.setPage(1);
            dataTempList.setTotal_page(1);
        }

        // A reported page of 1 or less means a fresh list: the counter restarts and the old rows
        // are dropped.
        if (dataTempList.getPage() <= 1) {
            page = 1;
            mList.clear();
        }
        // page now names the next page to load. After page 1 it is 2, and a following response for
        // page 2 makes it 3.
        page++;

        List<T> mList_last = dataTempList.getData();

        if (mList_last != null) {
            mList.addAll(mList_last);

            // Load-more turns off once the next page would go past the total. A response for page
            // 3 of 3 leaves page at 4, and 4 > 3 disables it.
            if (page > dataTempList.getTotal_page()) {
                swipeToLoadLayout.setLoadMoreEnabled(false);
            } else {
                swipeToLoadLayout.setLoadMoreEnabled(true);
            }

            if (layout_no_data != null) {
                if (mList.size() > 0) {
                    layout_no_data.setVisibility(View.INVISIBLE);
                } else {
                    layout_no_data.setVisibility(View.VISIBLE);
                }
            }

            mAdapter.notifyDataSetChanged();

            // Pulling is re-enabled here after initView turned it off.
            swipeToLoadLayout.setRefreshEnabled(true);
        }

    }

}
