/*
 * Shows a list of DataBean groups, each row inflating a layout that holds its own nested
 * RecyclerView. On bind, the nested list gets a fresh vertical LinearLayoutManager, and when the
 * group's map list is non-null it is given the mAskAdapter field as its adapter.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.gukhak.bean.AskAdditionalBean;
import com.evvinix.mobile.module.gukhak.bean.AskBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.List;

public class RecyclerAdapter extends RecyclerViewAdapterHelper<AskAdditionalBean.DataBean> {

    private ItemAskAdapter mAskAdapter;
    View mView;

    //数据源是集合，传进来一个集合
    public RecyclerAdapter(Context context, List<AskAdditionalBean.DataBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup viewGroup, int position) {
        // mView keeps only the most recently inflated row; each holder keeps its own view.
        mView = mInflater.inflate(R.layout.recyclerview, viewGroup, false);
        return new RvViewHolder(mView);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RvViewHolder) {
            RecyclerView rv = ((RvViewHolder) holder).rv;
            AskAdditionalBean.DataBean dataBean = mList.get(position);
            LogUtil.e("mlist是不是空---->>" + (mList == null) + "mlist长度---->>" + mList.size() + "");
            LogUtil.e("askBean是不是空---->>" + (mList.get(position) == null) + "position---->>" + position + "");


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            // A new LinearLayoutManager is created on every bind, since a layout manager can be
            // attached to only one RecyclerView.
            rv.setLayoutManager(linearLayoutManager);
            List<AskAdditionalBean.DataBean.MapBean> map = dataBean.getMap();
            if (map != null) {
                // This log reads the first entry of the static AskBean.map, not the dataBean's own
                // map list.
                LogUtil.e("名字-->>" + AskBean.map.get(0).getNick_name() + "\n评论---->" + AskBean.map.get(0).getComment());
                rv.setAdapter(mAskAdapter);
            } else {
                LogUtil.e("--->>map集合是空");
            }

        }
    }


    /**
     * The nested RecyclerView is bound through ButterKnife, so the row layout must contain
     * R.id.rv.
     */
    static class RvViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.rv)
        RecyclerView rv;

        RvViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
