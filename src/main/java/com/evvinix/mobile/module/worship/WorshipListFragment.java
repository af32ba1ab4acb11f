/*
 * Shows a paged list of offerings, requesting each page from a url and parameter map passed in
 * through the fragment arguments. The base list fragment calls getDataByPage and passes each
 * response to getList. The adapter binds each WorshipListBean to one row showing name, giver and
 * remaining time.
 */
package com.evvinix.mobile.module.worship;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListFragment;
import com.evvinix.mobile.data.DataFactory;
import com.evvinix.mobile.module.memorial.data.WorshipListBean;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.SpacesItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 墓园祭拜界面
 */
public class WorshipListFragment extends BaseRecyclerListFragment<WorshipListBean> {

    String mUrl;
    HashMap<String, String> mMapKey = new HashMap<>();
    TextView txt_no_data;
    View layout_container;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must carry a url string and a params map of String to String. The map is
        // reused and extended for every page request.
        mUrl = getArguments().getString("url");
        Serializable srl = getArguments().getSerializable("params");
        mMapKey = (HashMap<String, String>) srl;
    }

    /**
     * 初始化布局控件
     */
    @Override
    protected void initView(View v) {
        super.initView(v);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ICDisplayUtils.dp2Px(mContext, 5)));
        layout_container = v.findViewById(R.id.layout_container);
        layout_container.setBackgroundResource(R.drawable.bg_worship_list);
        txt_no_data = (TextView) v.findViewById(R.id.txt_no_data);
        txt_no_data.setTextColor(Color.WHITE);
    }

    /**
     * 重写getAdapter,返回自己定义的adapter
     */
    @Override
    protected CommonAdapter<WorshipListBean> getAdapter() {
        mAdapter = new CommonAdapter<WorshipListBean>(mContext, R.layout.item_worship_list, mList) {
            @Override
            protected void convert(ViewHolder holder, WorshipListBean item, int position) {
                holder.setText(R.id.txt_name, item.getOffering_name() == null ? "" : item.getOffering_name());
                holder.setText(R.id.txt_giver, "赠送者：" + (item.getNick_name() == null ? "" : item.getNick_name()));

                // The time text is hidden only when both start and end times are null; a single
                // null still shows it.
                boolean no_time = item.getEnd_time() == null && item.getStart_time() == null;
                holder.getView(R.id.txt_time_no_use).setVisibility(no_time ? View.VISIBLE : View.GONE);
                holder.getView(R.id.txt_time).setVisibility(!no_time ? View.VISIBLE : View.GONE);
                // Deadline counts hours. 24 or more is shown in whole days by integer division, so
                // 50 becomes 2天, while 23 stays 23小时.
                holder.setText(R.id.txt_time, item.getDeadline() >= 24 ?
                        item.getDeadline() / 24 + "天" : item.getDeadline() + "小时");
            }

        };
        return mAdapter;
    }


    @Override
    public void getDataByPage(int page) {
        // Overwrites the page key in the shared map, so page 3 is sent as "3" with the other
        // parameters unchanged.
        mMapKey.put("page", page + "");
        sendNetRequest(mUrl, mMapKey, this);
    }

    @Override
    protected List<WorshipListBean> getList(String response) {
        LogUtil.e("json--->>" + response);
        ArrayList<WorshipListBean> list = DataFactory.jsonToArrayList(response, WorshipListBean.class);
        // An empty page after the first shows an end-of-list toast; an empty first page does not.
        if (list.size() == 0 && page != 1) {
            showToast("到底了!");
        }
        return list;
    }
}
