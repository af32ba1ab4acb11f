/*
 * Lists collected living entries for BaseApplication.uid page by page. BaseRecyclerFragment calls
 * getDataByPage and passes each response to getDataTempList for parsing. Each row shows the name,
 * an image, the creator and the add time, plus a button that posts the collection id to a cancel
 * endpoint after a confirm dialog and then reloads page 1. Tapping a row opens LivingActivity with
 * ids taken from the row and its first cemetery. A successful cancel marks the fragment, so that
 * leaving its view refreshes the recommendation living list.
 */
package com.evvinix.mobile.module.personal.fragment;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.personal.bean.CollectLinvingBean;
import com.evvinix.mobile.module.recommend.RecommendLivingFragment;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

public class CollectLiveFragment extends BaseRecyclerFragment<CollectLinvingBean> {

    /**
     * Set after a successful cancel and never cleared, so every later onDestroyView of this
     * instance triggers the refresh.
     */
    boolean isNeedRefresh;

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected CommonAdapter<CollectLinvingBean> getAdapter() {
        mAdapter = new CommonAdapter<CollectLinvingBean>(mContext, R.layout.personal_collect_item_live, mList) {
            @Override
            protected void convert(ViewHolder holder, final CollectLinvingBean recommendLinvingBean, int position) {
                holder.setText(R.id.txt_item_title, recommendLinvingBean.getName());
                ImageView img_live_photo = holder.getView(R.id.img_live_photo);
                Glide.with(CollectLiveFragment.this).load(recommendLinvingBean.getPath()).apply(GlideUtils.photoOptions).into(img_live_photo);
                holder.setText(R.id.txt_item_user_name, "创建人: " + recommendLinvingBean.getNick_name());
                holder.setText(R.id.txt_item_date_1, "添加时间: " + recommendLinvingBean.getAdd_time());
                Button btn_cancel_collect = holder.getView(R.id.btn_cancel_collect);
                btn_cancel_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cancel request is sent only from the confirm button's listener; the
                        // other button is given no listener.
                        new BaseAlertDialog(mContext).builder().setMsg("是否取消关注").setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showProgressDialog("正在取消关注...");
                                String url = "http://api.example/home/userinfo/quxiaojn";
                                Map<String, String> map = new ArrayMap<String, String>();
                                map.put("uid", BaseApplication.uid);
                                // col_id comes from the bean captured by this row's listener, so
                                // the request targets the row whose button was pressed.
                                map.put("col_id", "" + recommendLinvingBean.getCol_id());
                                sendNetRequest(url, map, new NetResponseListener() {
                                    @Override
                                    public void onSuccessResponse(String response) {
                                        // The response body is not inspected: reaching this
                                        // callback counts as a successful cancel. Page 1 is then
                                        // requested again to reload the list from its start.
                                        dismissProgressDialog();
                                        showToast("取消成功");
                                        isNeedRefresh = true;
                                        CollectLiveFragment.this.getDataByPage(1);
                                    }

                                    @Override
                                    public void onErrorResponse(String error, boolean alert) {
                                        dismissProgressDialog();
                                        showToast("取消失败");
                                    }
                                });
                            }
                        })
                                .setCancelButton("取消", null)
                                .show();
                    }
                });

            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ids go into the intent as strings built by concatenation. single_double is the
                // exception: it is an int extra, added only when the first cemetery has at least
                // one getSizhe() entry.
                Intent intent = new Intent(mContext, LivingActivity.class);
                intent.putExtra("living_template_id", "" + mList.get(position).getLiving_template_id());
                intent.putExtra("museum_id", "" + mList.get(position).getMuseum_id());
                // Cemetery extras need a non-null, non-empty cemetery list. Only the first
                // cemetery is used, and its getSizhe() list must not be null.
                if (mList.get(position).getCemetery() != null && !mList.get(position).getCemetery().isEmpty()) {
                    intent.putExtra("cemetery_id", "" + mList.get(position).getCemetery().get(0).getCemetery_id());
                    if (!mList.get(position).getCemetery().get(0).getSizhe().isEmpty()) {
                        intent.putExtra("departed_id1", "" + mList.get(position).getCemetery().get(0).getSizhe().get(0).getDeparted_id());
                        intent.putExtra("single_double", 1);
                    }
                    // This second check overwrites single_double. One sizhe entry gives
                    // departed_id1 and single_double 1; two or more give departed_id1,
                    // departed_id2 and single_double 2.
                    if (mList.get(position).getCemetery().get(0).getSizhe().size() > 1) {
                        intent.putExtra("departed_id2", "" + mList.get(position).getCemetery().get(0).getSizhe().get(1).getDeparted_id());
                        intent.putExtra("single_double", 2);
                    }
                }
                mContext.startActivity(intent);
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
        // Requests one page for the current uid. Passing this makes the fragment itself receive
        // the response callbacks.
        String url = "http://api.example/home/userinfo/guanzhuguan3";
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("uid", BaseApplication.uid);
        map.put("page", "" + page);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<CollectLinvingBean> getDataTempList(String response) {
        // Parses the response into a list wrapper, stores it in the inherited dataTempList field,
        // and returns it.
        return dataTempList = new GsonParser<CollectLinvingBean>(CollectLinvingBean.class, response).fromJsonList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Refreshes the recommendation living list through its static instance, only when a cancel
        // succeeded and that instance is set.
        if (isNeedRefresh && RecommendLivingFragment.livingFragment != null) {
            LogUtil.e("livingFragment?");
            RecommendLivingFragment.livingFragment.onRefresh();
        }
    }
}
