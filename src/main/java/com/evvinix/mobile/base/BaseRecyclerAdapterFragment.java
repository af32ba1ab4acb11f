/*
 * Base fragment for a paged pull-to-refresh list shown through a RecyclerViewAdapterHelper, where
 * the page counter moves forward on each response that carries data. initView connects the swipe
 * layout to this fragment and picks a linear or grid layout from spanCount. initData and
 * onLoadMore request the current page, onRefresh resets it to 1 first, and the subclass's
 * getDataByPage sends each request. The success and error callbacks touch the spinners only while
 * swipeToLoadLayout exists, and only a success reaches handlerResponse, which parses through
 * getDataTempList and clears or extends mList.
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
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapterFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerViewAdapterHelper<T> mAdapter;
    protected View layout_no_data;
    protected View getLayout_no_data_down;
    protected int spanCount = 1;
    /**
     * Static, so one value is shared by every instance of every subclass.
     */
    public static boolean isRefreshing;
    public static boolean canLoadMore;
    protected DataTempList<T> dataTempList;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_refresh_recycler;
    }

    protected List<T> mList = new ArrayList<T>();

    /**
     * Next page to request. Nothing here resets it when the view is built, so initData asks for
     * whatever page the field holds.
     */
    protected int page = 1;
    protected boolean hiddingListCutline = true;

    //是否隐藏列表分割线
    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    @Override
    protected void initView(View rootView) {
        layout_no_data = rootView.findViewById(R.id.layout_no_data);
        getLayout_no_data_down = rootView.findViewById(R.id.layout_no_data_down);
        swipeToLoadLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // A count of 0 or 1 gives a vertical list with an optional divider; other values give an
        // auto-measured grid with that many columns.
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
        mRecyclerView.setAdapter(getAdapter());
    }

    DividerItemDecoration dividerItemDecoration;


    protected abstract RecyclerViewAdapterHelper<T> getAdapter();

    @Override
    protected void initData() {
        getDataByPage(page);
    }

    public abstract void getDataByPage(int page);


    /**
     * Describe:下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resetting to 1 makes handlerResponse clear mList before it adds the fresh batch.
        page = 1;
        getDataByPage(page);
    }


    /**
     * Describe:上拉加载更多
     */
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
        LogUtil.d("解析--->>"+s);
        // If the views are not built yet, the response is dropped without parsing, since
        // handlerResponse needs swipeToLoadLayout.
        if(swipeToLoadLayout!=null){
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            handlerResponse(s);
        }

    }

    @Override
    public void onErrorResponse(String volleyError, boolean alert) {
        LogUtil.d("错误--->>"+volleyError);
        // The toast is shown whether or not the views exist.
        showToast("网络有误,请重试!");
        if(swipeToLoadLayout!=null){
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }

    public void handlerResponse(String s) {

        LogUtil.d("handlerResponse---->>"+s);
        dataTempList = getDataTempList(s);

        if (dataTempList == null)
            return;

        // A page 1 response replaces the list, so old rows are dropped before the new batch is
        // counted.
        if(page == 1){
            mList.clear();
        }

        List<T> mList_last = dataTempList.getData();

        if (layout_no_data != null) {
            // Counts kept rows plus the incoming batch before appending. An empty first page shows
            // the empty view, while an empty later page leaves the earlier rows showing.
            if (mList.size() > 0 || (mList_last != null && mList_last.size() > 0)) {
                layout_no_data.setVisibility(View.INVISIBLE);
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }

        if (mList_last != null) {

            // Only a non-null batch moves the counter forward, so after a null batch onLoadMore
            // asks for the same page again.
            page++;
            mList.addAll(mList_last);

            mAdapter.notifyDataSetChanged();
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setRefreshEnabled(true);
        } else {
            // A null batch still triggers a redraw, so a list cleared for page 1 shows as empty.
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Parses a raw response. A null result makes handlerResponse return before clearing or
     * redrawing anything.
     */
    protected abstract DataTempList<T> getDataTempList(String s);

}
