/*
 * Base activity for a paged pull-to-refresh list shown through a RecyclerViewAdapterHelper. The
 * page counter moves forward on each response that carries data, with no reported total. initView
 * turns both gestures off, connects the swipe layout to this activity and picks a linear or grid
 * layout from spanCount. onRefresh resets page to 1, and onLoadMore requests the current page
 * through the subclass's getDataByPage. onSuccessResponse dismisses the progress dialog, stops the
 * spinners and calls handlerResponse. onErrorResponse stops the spinners, re-enables pulling when
 * page is 1, and shows a toast.
 */
package com.evvinix.mobile.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.mabeijianxi.smallvideorecord2.Log;
import com.evvinix.mobile.R;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.refresh.DividerItemDecoration;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapterActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;

    protected RecyclerViewAdapterHelper<T> mAdapter;

    protected View layout_no_data;

    /**
     * A value of 0 or 1 gives a vertical linear list, and any other value gives a grid; it is read
     * only in initView.
     */
    protected int spanCount = 1;

    protected DataTempList<T> dataTempList;

    //是否隐藏列表分割线
    protected boolean hiddingListCutline = true;
    protected List<T> mList = new ArrayList<T>();

    /**
     * Next page to request. onRefresh sets it to 1, and handlerResponse adds one for each response
     * whose data is not null.
     */
    protected int page = 1;
    DividerItemDecoration dividerItemDecoration;

    protected long last_click_time;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    /**
     * Parses a raw response. A null result makes handlerResponse return at once, leaving the list
     * and the empty view as they were.
     */
    protected abstract DataTempList<T> getDataTempList(String s);

    protected abstract RecyclerViewAdapterHelper<T> getAdapter();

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

        // Both gestures stay off until handlerResponse receives a non-null batch.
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
        Log.d("成功---->"+s);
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
        Log.d("失败---->"+volleyError);
        if (swipeToLoadLayout.isRefreshing()) {
            // Both branches stop the spinner. When page is 1, as after onRefresh or before any
            // data has arrived, pulling is re-enabled too, so a failed first load can be retried.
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
        LogUtil.d("handlerResponse---->>" + s);
        dataTempList = getDataTempList(s);

        if (dataTempList == null)
            return;

        // A page 1 response replaces the list, so old rows are dropped before the new batch is
        // counted.
        if (page == 1)
            mList.clear();

        List<T> mList_last = dataTempList.getData();

        if (layout_no_data != null) {
            // This check runs before the batch is appended, so it counts kept rows plus the new
            // batch. Page 1 with an empty batch shows the empty view, while an empty later page
            // keeps the earlier rows visible.
            if (mList.size() > 0 || (mList_last != null && mList_last.size() > 0)) {
                layout_no_data.setVisibility(View.INVISIBLE);
            } else {
                layout_no_data.setVisibility(View.VISIBLE);
            }
        }

        if (mList_last != null) {
            // Only a payload with data moves to the next page.
            page++;
            mList.addAll(mList_last);

            mAdapter.notifyDataSetChanged();
            // An empty but non-null batch still counts here, so page still advances and load-more
            // stays enabled.
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setRefreshEnabled(true);
        } else {
            // A null batch still triggers a redraw, which matters when page 1 has just cleared
            // mList.
            mAdapter.notifyDataSetChanged();
        }
    }

}
