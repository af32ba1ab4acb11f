/*
 * Lists the offerings given to one cemetery, page by page. onAttach reads the cemetery_id argument
 * and getDataByPage posts it with the page number. getList parses the reply into rows, and convert
 * fills each row with the offering name, the giver, and either the deadline or a not-in-use label.
 */
package com.evvinix.mobile.module.memorial;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListFragment;
import com.evvinix.mobile.data.DataFactory;
import com.evvinix.mobile.module.memorial.data.WorshipListBean;
import com.evvinix.mobile.utils.ICDisplayUtils;
import com.evvinix.mobile.utils.SpacesItemDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorshipListFragment extends BaseRecyclerListFragment<WorshipListBean> {
    String mCemetery_id;
    View layout_container;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments must be set before the fragment attaches. The id is read once here and reused
        // for every page request.
        mCemetery_id = getArguments().getString("cemetery_id");
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        //分割线
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(ICDisplayUtils.dp2Px(mContext, 5)));
        layout_container = rootView.findViewById(R.id.layout_container);
        layout_container.setBackgroundResource(R.drawable.bg_worship_list);
    }

    @Override
    protected CommonAdapter<WorshipListBean> getAdapter() {
        mAdapter = new CommonAdapter<WorshipListBean>(mContext, R.layout.item_worship_list, mList) {
            @Override
            protected void convert(ViewHolder holder, WorshipListBean worshipListBean, int position) {
                // A null name shows as empty text after the label rather than as null.
                holder.setText(R.id.txt_name, "名称:" + (worshipListBean.getOffering_name() == null ? "" : worshipListBean.getOffering_name()));
                holder.setText(R.id.txt_giver, "赠送者:" + (worshipListBean.getNick_name() == null ? "" : worshipListBean.getNick_name()));
                // A row counts as unused only when both start and end time are null; then the
                // no-use label is shown and the deadline text is hidden. If only one time is null,
                // the deadline is still shown.
                boolean noUse = worshipListBean.getEnd_time() == null && worshipListBean.getStart_time() == null;
                holder.getView(R.id.txt_time_no_use).setVisibility(noUse ? View.VISIBLE : View.GONE);
                holder.getView(R.id.txt_time).setVisibility(noUse ? View.GONE : View.VISIBLE);
                holder.setText(R.id.txt_time, worshipListBean.getDeadline() + "");
            }
        };

        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        Map<String, String> params = new ArrayMap<>();
        // A missing id is sent as an empty string rather than leaving the key out.
        params.put("cemetery_id", mCemetery_id == null ? "" : mCemetery_id);
        params.put("page", page + "");
        sendNetRequest("http://app.memorial.example/home/offer/slidelist", params, this);
    }

    @Override
    protected List<WorshipListBean> getList(String response) {
        ArrayList<WorshipListBean> worshipListBeen = DataFactory.jsonToArrayList(response, WorshipListBean.class);
        // An empty result past page 1 means the list has run out, and shows a toast. An empty
        // first page shows no toast.
        if(worshipListBeen.size() == 0 && page != 1)
            showToast("到底了!");
        return worshipListBeen;
    }
}
