/*
 * Shows a two-column grid of items for one type_id, fetched page by page. initData takes type_id
 * from the arguments, initView sets the grid's column count and spacing, getAdapter passes type_id
 * to GukhakListAdapter, and getDataTempList turns each response into a page of items.
 */
package com.evvinix.mobile.module.gukhak;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerAdapterFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.gukhak.adapter.GukhakListAdapter;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.SpacesItemDecoration;
import com.evvinix.mobile.utils.UIUtils;

import java.util.Map;

public class GukhukListFragment extends BaseRecyclerAdapterFragment<GukhakListBean> {
    /**
     * Used as the type when the arguments carry no "type_id" string.
     */
    String type_id="1";
    @Override
    protected void initData() {
        if (getArguments().getString("type_id")!=null){
            type_id=getArguments().getString("type_id");
        }
        // type_id is set before the base class's initData runs, so anything it starts already sees
        // the chosen type.
        super.initData();
    }

    @Override
    protected void initView(View rootView) {
        // The column count is set before super.initView runs, so the base setup can see two
        // columns.
        spanCount=2;
        super.initView(rootView);
        // Gap between grid cells of 4dp, plus 2dp padding around the whole list.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ICDisplayUtils.dp2Px(mContext,4)));
        int padding = UIUtils.dp2px(mContext, 2);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        // Turning off nested scrolling lets an enclosing scrolling view handle the scroll
        // gestures.
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected RecyclerViewAdapterHelper<GukhakListBean> getAdapter() {
        mAdapter= new GukhakListAdapter(mContext,mList,type_id);
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        Map<String, String> map = new ArrayMap<>();
        String url = "http://app.example/home/tradition/type1";
        if (BaseApplication.hasLogin()) {
            map.put("uid", BaseApplication.uid);
        }
        LogUtil.d("----->>"+type_id);
        map.put("type_id", type_id + "");
        map.put("page", page + "");
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<GukhakListBean> getDataTempList(String responseInfo) {
        DataTempList<GukhakListBean> list = null;
        DataTemplant<GukhakListBean> dataTemplant = new GsonParser<GukhakListBean>(responseInfo).fromJsonNull();

        if (dataTemplant != null) {
            int state = dataTemplant.getState();
            // Unlike state 1 alone, state 0 is parsed too, so an empty-result response still
            // produces a list object. Other states, or a response that will not parse, return
            // null.
            if (state == 1||state==0) {
                dataTempList = new GsonParser<GukhakListBean>(GukhakListBean.class, responseInfo)
                        .fromJsonList();
                list = dataTempList;
            }
        }
        return list;
    }
}
