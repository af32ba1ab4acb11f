/*
 * Lists the user's referred users, one page per request. The "friendscale" extra chooses both the
 * endpoint and the labels: "firstlist" for the user's direct users (salesmen) and "secondlist" for
 * their users. getDataByPage posts uid and page to url_base plus that extra. getDataTempList
 * parses the reply and sets canLoadMoring from the response state. The adapter binds each
 * MyFriendsBean's phone, monthly commission and a status icon from the inherited mList.
 */
package com.evvinix.mobile.module.sharebuy;

import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseActivity;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerNoPageActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.sharebuy.bean.MyFriendsBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的一级用户；
 * 一级用户的一级用户
 */
public class MyFrindesActivity extends BaseRecyclerNoPageActivity<MyFriendsBean> {

    private List<MyFriendsBean> mList_myFriend = new ArrayList<>();
    /**
     * The friendscale extra is appended as the last path segment, e.g. "firstlist" gives
     * .../userinfo/firstlist.
     */
    private String url_base = "http://app.mall.example/home/userinfo/";
    private TextView txt_no_data;
    private String friendscale;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_frindes;
    }


    @Override
    protected void initView() {
        super.initView();
        setBarMode(BaseActivity.BarMode.LEFT_TITLE);
        String scale = getIntent().getStringExtra("friendscale");
        TextView txt_title_head = (TextView) findViewById(R.id.txt_title_head);
        // Any other scale value leaves the title and header text as they are in the layout.
        if ("firstlist".equals(scale)) {  // 查询用户的一级用户
            setTitle("业务员");
            txt_title_head.setText("业务员名称");
        }
        if ("secondlist".equals(scale)) { // 查询一级用户的一级用户
            setTitle("用户");
            txt_title_head.setText("用户名称");
        }

    }

    @Override
    protected CommonAdapter<MyFriendsBean> getAdapter() {
        // Binds the inherited mList that the base class fills, not mList_myFriend.
        mAdapter = new CommonAdapter<MyFriendsBean>(mContext, R.layout.item_my_friends, mList) {
            @Override
            protected void convert(ViewHolder holder, MyFriendsBean myFriendsBean, int position) {
                LogUtil.d("mList的长度--->>>" + mList.size());
                if (mList.size() > 0) {
                    holder.setText(R.id.txt_phone_item_myfriends, mList.get(position).getPhone());
                    holder.setText(R.id.txt_money_item_myfriends, mList.get(position).getMonth_commission());
                    ImageView img_mark_myfriends = holder.getView(R.id.img_mark_myfriends);
                    // Status 0 (not a salesman) shows icon_vip and status 1 (salesman) shows
                    // icon_dealer.
                    switch (mList.get(position).getStatus()) {
                        case 0: //非业务员
                            img_mark_myfriends.setImageResource(R.mipmap.icon_vip);
                            break;
                        case 1: //业务员
                            img_mark_myfriends.setImageResource(R.mipmap.icon_dealer);
                            break;
                    }
                } else {
                    // Shows the no-data text view that initData looked up.
                    txt_no_data.setVisibility(View.VISIBLE);
                }


            }
        };

        return mAdapter;
    }

    @Override
    public void initData() {
        super.initData();
        // Looked up after super.initData so that the adapter's empty branch can show it.
        txt_no_data = (TextView) findViewById(R.id.txt_no_data);
    }

    /**
     * 取消方法
     */
    public void clickCancel(View v) {
        finish();
    }

    @Override
    public void getDataByPage(int page) {
        // The extra is read again on every page request.
        friendscale = getIntent().getStringExtra("friendscale");
        LogUtil.i("friendscale----->>" + friendscale);
        Map<String, String> params = new ArrayMap<>();
        params.put("uid", BaseApplication.uid);
        // The page number is sent as a decimal string, e.g. page 2 becomes "2".
        params.put("page", page + "");
        // The activity itself is passed as the response listener.
        sendNetRequest(url_base + friendscale, params, this);
    }

    @Override
    protected DataTempList<MyFriendsBean> getDataTempList(String response) {
        DataTempList<MyFriendsBean> dataTempList = null;
        DataTemplant dataTemplant = new GsonParser<>(response).fromJsonNull();
        if (dataTemplant != null) {
            // State 1 parses the list and allows more loading, and state 0 stops it; any other
            // state, or a null parse, returns null and leaves canLoadMoring unchanged.
            switch (dataTemplant.getState()) {
                case 1:
                    dataTempList = new GsonParser<>(MyFriendsBean.class, response).fromJsonList();
                    canLoadMoring = true;
                    break;
                case 0:
                    canLoadMoring = false;
                    break;
            }
        }
        return dataTempList;
    }
}
