/*
 * Lists tombstone templates for one cemetery in a grid laid out by the base class with spanCount
 * 5, and buys the tapped one. The base class drives loading through getDataByPage and parsing
 * through getDataTempList. A tap posts cemetery id, tombstone id and user id to the purchase
 * endpoint, and the screen closes only when the server answers with state 1.
 */
package com.evvinix.mobile.module.worship;

import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerActivity;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.memorial.bean.TombstoneBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class StoneShopActivity extends BaseRecyclerActivity<TombstoneBean> {

    private String cemetery_id;
    private int selectIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activiy_stone_shop;
    }

    @Override
    public void initData() {
        // Assigned before super.initData() so any load started there already has it; a missing
        // extra leaves it null, and both requests then send the text "null".
        cemetery_id = getIntent().getStringExtra("cemetery_id");
        super.initData();
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        setTitle("选择墓碑");
        // Set before super.initView(), where the base class can read spanCount and the full-screen
        // flag.
        spanCount = 5;
        super.initView();
    }


    @Override
    protected CommonAdapter getAdapter() {
        mAdapter = new CommonAdapter<TombstoneBean>(mContext, R.layout.memorial_item_tombstone_image,mList) {
            @Override
            public void convert(ViewHolder holder, TombstoneBean tombstoneBean, int position) {
                ImageView img_tombstone = holder.getView(R.id.img_tombstone);
                    Glide.with(StoneShopActivity.this)
                            .load("" + tombstoneBean.getPath())
                            .into(img_tombstone);

                ImageView img_top = holder.getView(R.id.img_top);
                // Rows are recycled, so visibility is set in both branches; the marker shows only
                // on the row whose position equals selectIndex.
                if ( selectIndex == position){
                    img_top.setVisibility(View.VISIBLE);
                }else{
                    img_top.setVisibility(View.GONE);
                }
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Concatenation turns the tombstone id into a string, so a null id would be sent
                // as "null".
                buyTombstone(""+mList.get(position).getTombstone_id());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {
        // The page argument is ignored; the listing depends only on cemetery_id, and the response
        // goes back to the base class through this activity as listener.
        String url = "http://app.service-host.example/home/offer/template";
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("cemetery_id", ""+cemetery_id);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<TombstoneBean> getDataTempList(String response) {
        // Kept in the base-class field as well as returned.
        dataTempList = new GsonParser<>(TombstoneBean.class, response).fromJsonList();
        return dataTempList;
    }

    private void buyTombstone(String tombstone_id){
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cemetery_id", ""+cemetery_id);
        params.put("tombstone_id", ""+tombstone_id);
        params.put("uid", ""+BaseApplication.uid);
        String url = "http://app.service-host.example//home/offer/mubeimai";

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTemplant dataTemplant = new GsonParser<>( response).fromJsonNull();
                // A null parse result or any state other than 1 only dismisses the dialog, leaving
                // the user on the list with no message.
                if (dataTemplant != null && dataTemplant.getState() == 1) {
                    showToast("" + dataTemplant.getMsg());
                    finish();
                }
            }

            @Override
            public void onErrorResponse(String error, boolean code) {
                dismissProgressDialog();
            }
        });
    }
}
