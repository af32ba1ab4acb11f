/*
 * Shows the famous-person hall in two columns, using the cemetery list endpoint with type 0, and
 * opens RecordFamousActivity for a tapped row. getDataByPage requests a page with this fragment as
 * listener. getDataTempList accepts only a state-1 reply and sets canLoadMore from it. The adapter
 * rewrites each portrait URL before loading it, and fills in the name, count, dates and code. The
 * lifecycle overrides add only log lines around the base behaviour.
 */
package com.evvinix.mobile.module.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerNoPageFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.famoushouse.RecordFamousActivity;
import com.evvinix.mobile.module.recommend.bean.RecommendEventBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 名人馆
 */
public class RecommendFamousFragment extends BaseRecyclerNoPageFragment<RecommendEventBean> {

    /**
     * Values of the most recently bound row, overwritten on every convert call; only head_portrait
     * is read again, inside that same call.
     */
    String content, cemetery_name, head_portrait, cemetery_id, eventeffect,birthday,deathday,code_id;

    @Override
    protected void initView(View view) {
        // Assigned before super.initView runs, so any use of spanCount during base setup already
        // sees 2.
        spanCount = 2;
        super.initView(view);
    }

    @Override
    protected CommonAdapter<RecommendEventBean> getAdapter() {
        mAdapter = new CommonAdapter<RecommendEventBean>(mContext,
                R.layout.item_memoria, mList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendEventBean eventBean, final int position) {
                if (eventBean != null) {

                    head_portrait = eventBean.getHead_portrait() == null ? null : eventBean.getHead_portrait().replace("http://app.", "http://www.");

                    content = eventBean.getContent();
                    cemetery_name = eventBean.getCemetery_name();
                    cemetery_id = eventBean.getCemetery_id() + "";
                    eventeffect = eventBean.getEventeffect();
                    birthday=eventBean.getBirthday();
                    deathday=eventBean.getDeathday();
                    code_id=eventBean.getCode_id();

                    ImageView imag_header = holder.getView(R.id.img_memorial);
                    // No request options are applied here, so Glide's defaults are used, with no
                    // placeholder.
                    Glide.with(mContext).load(head_portrait).into(imag_header);
                    holder.setText(R.id.txt_title, eventBean.getCemetery_name());
                    // The + "" turns the count and the code into text, so a null code shows
                    // "null".
                    holder.setText(R.id.txt_item_recommend_memo_worship, "" +eventBean.getCount());
                    // The dates are split over two views and the second is prefixed with "-". A
                    // birthday of 1900 and a deathday of 1980 read "1900" and "-1980".
                    holder.setText(R.id.txt_age,""+eventBean.getBirthday());
                    holder.setText(R.id.txt_age1,"-"+eventBean.getDeathday());
                    holder.setText(R.id.txt_item_recommend_memo_recommend, "" +eventBean.getCode_id());
                    // The collected rating bar is part of the shared item layout and is hidden in
                    // this list.
                    holder.getView(R.id.rb_item_recommend_memo_collected).setVisibility(View.GONE);
                }
            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, RecordFamousActivity.class);
                intent.putExtra("cemetery_id", mList.get(position).getCemetery_id()+"");
                intent.putExtra("departed_id", mList.get(position).getDeparted_id()+"");
                // The click sends the original portrait URL, not the rewritten one bound above; a
                // null value arrives as "null".
                intent.putExtra("head_portrait", mList.get(position).getHead_portrait()+"");
                mContext.startActivity(intent);

               }
            @Override
            public boolean onItemLongClick(View view,RecyclerView.ViewHolder holder,int position) {
                return false;
            }
        });

        return mAdapter;
    }


    @Override
    public void getDataByPage(int page) {
        Map<String, String> map = new ArrayMap<>();
        // Type "0" selects this list; RecommendEventFragment sends "1" to the same URL.
        map.put("type", "0");
        map.put("page", page + "");
        sendNetRequest("http://app.memorial.example/home/cemsss/cemeterylist", map, this);
    }

    @Override
    protected DataTempList<RecommendEventBean> getDataTempList(String response) {
        DataTempList<RecommendEventBean> list = null;
        DataTemplant dataTemplant = new GsonParser<RecommendEventBean>(response).fromJsonNull();
        if (dataTemplant != null) {
            // The state handling matches RecommendEventFragment: on state 1 the rows are parsed
            // again, stored in dataTempList and more pages are allowed. Any other state disables
            // loading more and returns null.
            if (dataTemplant.getState() == 1) {
                dataTempList = new GsonParser<RecommendEventBean>(RecommendEventBean.class, response).fromJsonList();
                canLoadMore = true;
                list = dataTempList;
            } else {
                canLoadMore = false;
            }
        }
        return list;
    }



    /**
     * Each lifecycle override calls super and logs its callback name. onCreateView logs before
     * calling super and the rest log after it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("famousFragment----->>>onAttach");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d("famousFragment----->>>onCreat");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("famousFragment----->>>onCreatView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("famousFragment----->>>onViewCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d("famousFragment----->>>onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d("famousFragment----->>>onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("famousFragment----->>>onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("famousFragment----->>>onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d("famousFragment----->>>onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("famousFragment----->>>onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.d("famousFragment----->>>onDetach");
    }
}
