/*
 * Shows one article and its paged comment list in a RecyclerView, and lets a logged-in user post a
 * comment from a popup. initData fetches the article first, and only its success callback builds
 * the adapter around the shared mList_comment list and then asks for comment page 1, so no
 * comments load if the article request fails. Comment pages go through refreshComment; their
 * replies land in showCommentListener and then handlerResponse, which appends to mList_comment and
 * advances page. Pull-to-refresh and load-more stay off until the first comment reply with a
 * result list arrives. A successful post reloads the comments from page 1.
 */
package com.evvinix.mobile.module.eventhouse;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.eventhouse.adapter.ArticleRecyclerAdapter;
import com.evvinix.mobile.module.eventhouse.bean.ArticleDetailBean;
import com.evvinix.mobile.module.eventhouse.bean.EventCommentBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.refresh.LoadMoreFooterView;
import com.evvinix.mobile.refresh.RefreshHeaderView;
import com.evvinix.mobile.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文章详情及评论列表
 */
public class ArticleDetailActivityRecycler extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Article id from the launching intent; it is sent as article_id for the article and as aid
     * when listing and posting comments.
     */
    private String aid;
    private EditText et_comment;
    /**
     * Backing list handed to the adapter; a page-1 request clears it and each arriving page is
     * appended to it.
     */
    private List<EventCommentBean.ResBean> mList_comment = new ArrayList<>();
    /**
     * Holds only the items from the latest comment reply, which handlerResponse then copies into
     * mList_comment.
     */
    private List<EventCommentBean.ResBean> mList_last = new ArrayList<>();
    private ArticleDetailBean mArticleDetailBean = null;
    private RecyclerView rv_detail;
    private ArticleRecyclerAdapter mAdapter;
    private LinearLayout layoutContainer;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RefreshHeaderView refreshHeaderView;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * Next comment page to request on load-more; handlerResponse moves it forward after each
     * appended page.
     */
    int page = 1;
    /**
     * True only while the last comment reply had status 1 and a non-null result list; onLoadMore
     * checks it before sending a request.
     */
    private boolean canLoadMoring;
    /**
     * Set by a page-1 request so that the matching reply resets page and the list before
     * appending.
     */
    private boolean isRefreshing;
    /**
     * Article type taken from the article reply and sent with a new comment; it stays 0 if the
     * article could not be parsed.
     */
    private int mType = 0;


    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title;
    }

    @Override
    public void initData() {
        aid = getIntent().getStringExtra("aid");

        showProgressDialog();

        //请求文章
        Map<String, String> map_params = new ArrayMap<>();
        map_params.put("article_id", aid);
        sendNetRequest("http://app.memorial.example/home/cemsss/article", map_params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                // Gson returns null for an empty body; in that case no adapter is set, but the
                // comment request below still runs.
                mArticleDetailBean = new Gson().fromJson(response, ArticleDetailBean.class);
                if (mArticleDetailBean != null) {
                    mType = mArticleDetailBean.getType();

                    //adapter
                    mAdapter = new ArticleRecyclerAdapter(mContext, mList_comment, mArticleDetailBean);
                    rv_detail.setAdapter(mAdapter);
                }
                // Comments are requested only after the article arrives, so mAdapter already
                // exists when comment results are shown, provided the article parsed.
                refreshComment(1);
            }

            @Override
            public void onErrorResponse(String error, boolean alert) {
                // On this path the comment request is never sent.
                dismissProgressDialog();
                showToast("网络有误,请检查网络");
            }
        });
    }

    @Override
    protected void initView() {
        layoutContainer = (LinearLayout) findViewById(R.id.activity_base_refresh_with_title);
        setBarMode(BarMode.LEFT_TITLE_TEXT);
        setTitle("详情");
        setRightTV("评论", this);

        rv_detail = (RecyclerView) findViewById(R.id.swipe_target);
        rv_detail.setLayoutManager(new LinearLayoutManager(mContext));

        // A single PopupWindow is created here and reused each time the comment popup is shown.
        mPop = new PopupWindow();

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        refreshHeaderView = (RefreshHeaderView) findViewById(R.id.swipe_refresh_header);
        loadMoreFooterView = (LoadMoreFooterView) findViewById(R.id.swipe_load_more_footer);

        // Both gestures start disabled; handlerResponse turns them on after the first comment
        // reply that carries a result list.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
    }

    /**
     * 处理评论列表的结果
     */
    public void handlerResponse() {
        if (mList_last == null) {
            return;
        }
        //刷新时清空之前请求的数据
        if (isRefreshing) {
            // Worked example: a page-1 reply sets page to 1 and clears the list, then page++ makes
            // it 2, so the next load-more asks for page 2 and its reply moves page to 3.
            page = 1;
            mList_comment.clear();
            isRefreshing = false;
        }
        page++;
        if (mList_last != null) {
            mList_comment.addAll(mList_last);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            //设置状态
            swipeToLoadLayout.setLoadMoreEnabled(true);
            swipeToLoadLayout.setRefreshEnabled(true);
        }
    }

    NetResponseListener showCommentListener = new NetResponseListener() {
        @Override
        public void onSuccessResponse(String response) {
            dismissProgressDialog();

            EventCommentBean eventCommentBean = new Gson().fromJson(response, EventCommentBean.class);

            // Reset first so that a failed status or a missing list blocks further load-more until
            // a good reply arrives.
            canLoadMoring = false;
            if (eventCommentBean != null && eventCommentBean.getStatus() == 1) {
                if (eventCommentBean.getRes() != null) {
                    canLoadMoring = true;
                    mList_last = eventCommentBean.getRes();

                    handlerResponse();
                }
            }
            // Runs on every success path, so the spinners stop even when nothing was appended.
            stopLoading();
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            dismissProgressDialog();
            stopLoading();
        }
    };

    /** Ends a comment request, answered or failed: the refresh flag and both spinners are reset. */
    private void stopLoading() {
        isRefreshing = false;
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * A page of 1 means a fresh load: the list is emptied and redrawn at once, and isRefreshing
     * tells handlerResponse to restart paging. Any other value just fetches that page.
     */
    private void refreshComment(int page) {
        if (page == 1) {
            isRefreshing = true;
            mList_comment.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        Map<String, String> map_comment = new ArrayMap<>();
        map_comment.put("aid", aid);
        map_comment.put("page", "" + page);
        sendNetRequest("http://app.memorial.example/home/cemsss/commentlist", map_comment, showCommentListener);
    }

    private PopupWindow mPop = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_container: {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
            break;
            case R.id.txt_bar_right: {
                if (BaseApplication.hasLogin()) {

                    // The popup is half the display height, and its width wraps its content.
                    int height = this.getWindowManager().getDefaultDisplay().getHeight() / 2;

                    BasePopWindow.showPopWindow(this, mPop,
                            R.layout.pop_layout_conment_article, ViewGroup.LayoutParams.WRAP_CONTENT, height, layoutContainer,
                            0, 0, Gravity.CENTER);

                    // The popup's views are taken from BasePopWindow.mInflate right after it is
                    // shown; submit and cancel both route back to this onClick.
                    et_comment = (EditText) BasePopWindow.mInflate.findViewById(R.id.et_conment_article);
                    TextView tv_submit = (TextView) BasePopWindow.mInflate.findViewById(R.id.tv_submit_aticle_comment);
                    TextView tv_cancel = (TextView) BasePopWindow.mInflate.findViewById(R.id.tv_cancle_aticle_comment);
                    tv_submit.setOnClickListener(this);
                    tv_cancel.setOnClickListener(this);

                } else {
                    showToast("未登录,请登录后评论");
                }
            }
            break;
            case R.id.tv_submit_aticle_comment: {
                // et_comment is assigned when the popup opens, and the popup is the only source of
                // the submit button.
                String comment = et_comment.getText().toString();
                // Empty text returns early and leaves the popup open for editing.
                if (TextUtils.isEmpty(comment)) {
                    showToast("评论不能为空!");
                    return;
                }

                Map<String, String> map_params = new ArrayMap<>();
                map_params.put("aid", aid);
                // The user id is read from BaseApplication at submit time.
                map_params.put("uid", BaseApplication.uid);
                map_params.put("content", comment);
                map_params.put("type", "" + mType);
                sendNetRequest("http://app.memorial.example/home/cemsss/insercomment", map_params, SubmitCommentListener);
            }
            break;
            case R.id.tv_cancle_aticle_comment: {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
            break;
        }
    }

    NetResponseListener SubmitCommentListener = new NetResponseListener() {

        @Override
        public void onSuccessResponse(String response) {
            // Success and failure both close the popup. Only state 1 counts as posted, and it
            // triggers a page-1 reload that clears the list and restarts paging.
            DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
            if (dataTemplant != null && dataTemplant.getState() == 1) {
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }

                showToast("评论成功!");
                //重新加载评论列表
                refreshComment(1);
            } else {
                showToast("评论失败");
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
            }
        }

        @Override
        public void onErrorResponse(String error, boolean alert) {
            // A network error is logged, then the popup is closed as it is for a failed post.
            LogUtil.d("提交评论错误---->>" + error);
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
            }
            showToast("网络有误,请重试");
        }
    };


    @Override
    public void onLoadMore() {
        // If canLoadMoring is false, the last reply gave nothing usable, so the footer spinner is
        // stopped without sending a request.
        if (canLoadMoring) {
            refreshComment(page);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Works like the initial load: it clears the list and restarts paging at page 1.
        refreshComment(1);
    }
}
