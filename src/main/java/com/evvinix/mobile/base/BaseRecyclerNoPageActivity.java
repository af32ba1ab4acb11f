/*
 * Base activity for a pull-to-refresh list whose subclasses fetch pages with getDataByPage and
 * parse each response into a DataTempList carrying rows and a total_page count. initView builds a
 * list or grid with both gestures off, and a parsed response with data turns refresh back on and
 * sets load-more from total_page. onLoadMore raises page before the request and a failed load-more
 * lowers it, while page 1 clears mList before new rows are appended. Failures stop the spinners
 * and show a fixed network-error toast.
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

public abstract class BaseRecyclerNoPageActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected RecyclerView mRecyclerView;
    protected View layout_no_data;

    protected CommonAdapter<T> mAdapter;
    protected int spanCount = 1;
    protected boolean hiddingListCutline = true;
    protected List<T> mList = new ArrayList<T>();
    protected int page = 1;
    protected long last_click_time;
    /**
     * Static, so it is shared by every instance of every subclass.
     */
    public static boolean isRefreshing = false;
    public static boolean canLoadMoring = false;
    DividerItemDecoration dividerItemDecoration;

    /**
     * The most recent parsed response, left in place for subclasses to read.
     */
    protected DataTempList<T> dataTempList;

    public void setHiddingListCutline(boolean hiddingListCutline) {
        this.hiddingListCutline = hiddingListCutline;
    }

    protected abstract CommonAdapter<T> getAdapter();

    public abstract void getDataByPage(int page);

    protected abstract DataTempList<T> getDataTempList(String response);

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

        // Both gestures stay off until handlerResponse applies a response with data.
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
        // page is advanced before the request; a failed response moves it back.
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
        // No null check guards swipeToLoadLayout here, so initView must have run before any
        // response arrives.
        dismissProgressDialog();

        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

        handlerResponse(response);

    }

    @Override
    public void onErrorResponse(String response, boolean showMsg) {
        super.onErrorResponse(response, showMsg);
        dismissProgressDialog();
        LogUtil.i("onErrorResponse");
        if (swipeToLoadLayout.isRefreshing()) {
            // On a failed first page, the failure also re-enables the refresh gesture that
            // initView turned off. The spinner is always stopped.
            if (page == 1) {
                swipeToLoadLayout.setRefreshEnabled(true);
            }
            swipeToLoadLayout.setRefreshing(false);
        }

        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
            // For example, a failed request for page 3 sets page back to 2; page 1 is never
            // lowered.
            if (page > 1) {
                page--;
            }
        }


        // Shown on every failure, whatever showMsg is.
        showToast("网络错误，请检测网络稍后再试");

    }

    public void handlerResponse(String response) {

        dataTempList = getDataTempList(response);

        if (dataTempList != null) {
            // A null response or null data leaves the rows and gesture state unchanged, so after
            // such a first load both gestures stay off.
            if (dataTempList.getData() != null) {
                if (page == 1) {
                    mList.clear();
                }

                List<T> list = dataTempList.getData();

                if (list != null) {
                    mList.addAll(list);

                    // page is the page just asked for, so load-more turns off only once it passes
                    // total_page. With total_page 3, the reply to page 3 leaves it on and the
                    // reply to page 4 turns it off.
                    if (page > dataTempList.getTotal_page()) {
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    } else {
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                    }

                    if (layout_no_data != null) {
                        // INVISIBLE hides the empty-state view but keeps its space in the layout.
                        if (mList.size() > 0) {
                            layout_no_data.setVisibility(View.INVISIBLE);
                        } else {
                            layout_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    // Refresh is re-enabled on every response with data, even an empty list.
                    swipeToLoadLayout.setRefreshEnabled(true);
                }
            }

        }
    }


}
