/*
 * Lists backdrop scenes in a grid laid out by the base class with spanCount 5, and buys the tapped
 * one for the cemetery named in the intent. The base class drives loading through getDataByPage
 * and parsing through getDataTempList. A tap sends cemetery id, backdrop id and user id to the
 * purchase endpoint, and the screen closes when the server answers with state 1.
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
import com.evvinix.mobile.module.memorial.bean.SceneBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.HashMap;
import java.util.Map;

public class SceneShopActivity extends BaseRecyclerActivity<SceneBean> {

    private int selectIndex = -1;
    private String cemetery_id;

    @Override
    public int getLayoutId() {
        return R.layout.activiy_stone_shop;
    }

    @Override
    public void initData() {
        // Read before super.initData() so any load started there already sees it; a missing extra
        // leaves it null, and requests then send the text "null".
        cemetery_id = getIntent().getStringExtra("cemetery_id");
        super.initData();
    }

    @Override
    protected void initView() {
        setFullScreen(true);
        // Set before super.initView(), which is where the base class can read spanCount and the
        // full-screen flag.
        spanCount = 5;
        super.initView();
        setTitle("选择场景");
    }


    @Override
    protected CommonAdapter getAdapter() {
        mAdapter = new CommonAdapter<SceneBean>(mContext, R.layout.memorial_item_tombstone_image, mList) {
            @Override
            public void convert(ViewHolder holder, SceneBean sceneBean, int position) {
                ImageView img_tombstone = holder.getView(R.id.img_tombstone);
                Glide.with(SceneShopActivity.this)
                        .load("" + sceneBean.getPath())
                        .into(img_tombstone);

                ImageView img_top = holder.getView(R.id.img_top);
                // Rows are recycled, so the marker is set both ways on every bind; it shows only
                // where position equals selectIndex.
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
                // The id becomes a string by concatenation, so a null id would be sent as "null".
                buyTombstone(""+mList.get(position).getBackdrop_id());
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
        // The page number is not sent; each call asks for the same full list with no parameters,
        // and this activity is the listener that hands the response to the base class.
        String url = "http://app.service-host.example/home/offer/backdrop";
        Map<String, String> map = new ArrayMap<String, String>();
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<SceneBean> getDataTempList(String response) {
        // Kept in the base-class field as well as returned.
        dataTempList = new GsonParser<>(SceneBean.class, response).fromJsonList();
        return dataTempList;
    }

    private void buyTombstone(String backdrop_id){
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("cemetery_id", ""+cemetery_id);
        params.put("backdrop_id", ""+backdrop_id);
        params.put("uid", ""+BaseApplication.uid);
        String url = "http://app.service-host.example/home/offer/beijingmai";

        sendNetRequest(url, params, new NetResponseListener() {
            @Override
            public void onSuccessResponse(String response) {
                dismissProgressDialog();
                DataTemplant dataTemplant = new GsonParser<>( response).fromJsonNull();
                // Only state 1 shows the message and closes the screen; any other state or an
                // unparsable body just removes the dialog.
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
