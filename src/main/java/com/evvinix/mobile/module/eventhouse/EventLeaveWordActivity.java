/*
 * Shows a paged list of messages left for one cemetery and lets a logged-in user post a new one.
 * The base list activity calls getDataByPage to request a page and getList to turn each reply into
 * rows, which the adapter from getAdapter renders from mList. Tapping the right title text opens a
 * popup whose submit and cancel taps come back into the same onClick. A successful post clears
 * mList and requests page 1 again. getDataByPage stores the cemetery id from the launching intent
 * in mCemeteryid, and the post request reuses it.
 */
package com.evvinix.mobile.module.eventhouse;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerListActivity;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BasePopWindow;
import com.evvinix.mobile.module.eventhouse.bean.EventCommentBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

public class EventLeaveWordActivity extends BaseRecyclerListActivity<EventCommentBean.ResBean> implements View.OnClickListener {
    private LinearLayout activity;
    private EditText et_conment;
    private PopupWindow mPop;
    private String mConment;
    /**
     * Filled by getDataByPage; the post request sends whatever value it last held.
     */
    private String mCemeteryid;

   @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title;
    }

    @Override
    protected void initView() {
        super.initView();
        setBarMode(BaseActivity.BarMode.LEFT_TITLE_TEXT);
        setTitle("追思留言");
        setRightTV("留言",this);
        // The root layout listens for taps so that tapping the page behind the popup closes it
        // through onClick.
        activity = (LinearLayout) findViewById(R.id.activity_base_refresh_with_title);
        activity.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void clickCancel(View view) {
        this.finish();
    }

    @Override
    protected CommonAdapter<EventCommentBean.ResBean> getAdapter() {
        mAdapter = new CommonAdapter<EventCommentBean.ResBean>(mContext, R.layout.item_layout_memory_article, mList) {

            @Override
            protected void convert(ViewHolder holder, EventCommentBean.ResBean conmentBean, int position) {
                // Each row shows author and text joined by a colon, and only the part of addtime
                // before the first space; with no space the whole string is kept.
                holder.setText(R.id.tv_title_itemArticle, conmentBean.getName() + ":" + conmentBean.getCont());
                holder.setText(R.id.tv_time_itemArticle, conmentBean.getAddtime().split(" ")[0]);
            }

        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // Only page 1 sets isRefreshing; later pages leave it as it is.
        if (page == 1) {
            isRefreshing = true;
        }
        Map<String, String> map = new ArrayMap<>();
        // The extra is reread on every page request, which also keeps mCemeteryid current for
        // posting.
        mCemeteryid = getIntent().getStringExtra("Cemetery_id");
        map.put("cemeteryid", mCemeteryid);
        map.put("page", "" + page);
        sendNetRequest("http://app.memorial-hall.example/home/cemsss/messagelist", map, this);
    }

    @Override
    protected List<EventCommentBean.ResBean> getList(String response) {
        // Returns null when the envelope can't be parsed, when the state isn't 1, or when res is
        // missing. The last two cases clear canLoadMoring, while an unparseable envelope leaves it
        // unchanged.
        List<EventCommentBean.ResBean> list = null;
        GsonParser<EventCommentBean> gsonParser = new GsonParser<EventCommentBean>(response);
        DataTemplant<EventCommentBean> dataTemplant = gsonParser.fromJsonNull();
        if (dataTemplant != null) {
            if (dataTemplant.getState() == 1) {
                Gson gson = new Gson();
                // The envelope is parsed first only for its state; the same text is then parsed
                // again into the full bean to reach the rows.
                EventCommentBean eventConmentBean = gson.fromJson(response, EventCommentBean.class);
                if (eventConmentBean.getRes() != null) {
                    canLoadMoring = true;
                    list = eventConmentBean.getRes();
                } else {
                    canLoadMoring = false;
                }
            } else {
                canLoadMoring = false;
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_base_refresh_with_title:
                // Tapping the page background closes an open popup; a null or hidden popup is
                // ignored.
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }
                break;
            case R.id.tv_cancle_aticle_comment:
                if (mPop != null && mPop.isShowing()) {
                    mPop.dismiss();
                }

                break;
            case R.id.tv_submit_aticle_comment:
                // et_conment is assigned only when the popup is built, and this button exists only
                // inside that popup.
                mConment = et_conment.getText().toString();
                if (TextUtils.isEmpty(mConment)) {
                    showToast("评论不能为空!");
                }else {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("uid", BaseApplication.uid);
                    map.put("cemeteryid", mCemeteryid);
                    map.put("content", mConment);
                    map.put("type","22");
                    sendNetRequest("http://app.memorial-hall.example/home/cemsss/leavingamessage", map, new NetResponseListener() {
                        @Override
                        public void onSuccessResponse(String response) {
                            GsonParser<Object> gsonParser = new GsonParser<>(response);
                            DataTemplant<Object> dataTemplant = gsonParser.fromJsonNull();
                            if (dataTemplant != null && dataTemplant.getState() == 1) {
                                showToast("留言成功");
                                if (mPop != null && mPop.isShowing()) {
                                    mPop.dismiss();
                                }
                                // Clearing mList before reloading page 1 keeps the new message
                                // from appearing beside stale rows.
                                mList.clear();
                                getDataByPage(1);

                            } else {
                                showToast("留言失败,请重新留言");
                            }
                        }

                        @Override
                        public void onErrorResponse(String error, boolean alert) {
                            showToast("网络有误,请检查网络");
                        }
                    });
                }
                break;
            case R.id.txt_bar_right:
                if(BaseApplication.hasLogin()){
                    mPop = new PopupWindow();
                    // The popup is half the display height, and a new PopupWindow is created on
                    // every tap.
                    int height = getWindowManager().getDefaultDisplay().getHeight() / 2;
                    BasePopWindow.showPopWindow(this, mPop, R.layout.pop_layout_conment_article, ViewGroup.LayoutParams.WRAP_CONTENT, height, activity, 0, 0, Gravity.CENTER);
                    mPop.setOutsideTouchable(true);
                    // The popup's views are read from BasePopWindow.mInflate right after
                    // showPopWindow, and both buttons route back to this onClick.
                    et_conment = (EditText) BasePopWindow.mInflate.findViewById(R.id.et_conment_article);
                    TextView tv_submit = (TextView) BasePopWindow.mInflate.findViewById(R.id.tv_submit_aticle_comment);
                    TextView tv_cancle = (TextView) BasePopWindow.mInflate.findViewById(R.id.tv_cancle_aticle_comment);
                    tv_submit.setOnClickListener(this);
                    tv_cancle.setOnClickListener(this);
                }else {
                    showToast("请登录!");
                }
                break;

        }
    }
}
