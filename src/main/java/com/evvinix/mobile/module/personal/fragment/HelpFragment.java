/*
 * Shows a paged list of CollectLinvingBean entries, each with a name, an image, a creator and an
 * added time. getDataByPage posts the uid and page number with the fragment itself as the response
 * listener. getDataTempList turns the returned string into a DataTempList with GsonParser. Each
 * row's button opens a confirm dialog; confirming posts the uid and the entry's col_id to a second
 * endpoint, and on success the list is requested again from page 1. Tapping a row starts
 * LivingActivity with that entry's living_template_id and museum_id.
 */
package com.evvinix.mobile.module.personal.fragment;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.evvinix.mobile.net.NetResponseListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

public class HelpFragment extends BaseRecyclerFragment<CollectLinvingBean> {

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected CommonAdapter<CollectLinvingBean> getAdapter() {
        // The adapter is given mList itself, the same list the item-click handler below indexes by
        // position, so a row's position always matches its index in mList.
        mAdapter = new CommonAdapter<CollectLinvingBean>(mContext, R.layout.personal_collect_item_live, mList) {
            @Override
            protected void convert(ViewHolder holder, final CollectLinvingBean recommendLinvingBean, int position) {
                holder.setText(R.id.txt_item_title, recommendLinvingBean.getName());
                ImageView img_live_photo = holder.getView(R.id.img_live_photo);
                // Glide is bound to the fragment, so each image load follows the fragment's
                // lifecycle rather than the activity's.
                Glide.with(HelpFragment.this).load(recommendLinvingBean.getPath()).into(img_live_photo);
                holder.setText(R.id.txt_item_user_name, "创建人: " + recommendLinvingBean.getNick_name());
                holder.setText(R.id.txt_item_date_1, "添加时间: " + recommendLinvingBean.getAdd_time());
                Button btn_cancel_collect = holder.getView(R.id.btn_cancel_collect);
                // A fresh listener is set on every bind because row views are recycled for other
                // beans; capturing the final bean here makes sure the col_id sent is the one for
                // the row now shown.
                btn_cancel_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new BaseAlertDialog(mContext).builder().setMsg("是否取消关注").
                                setSureButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The progress dialog opens before the request, and both
                                        // callbacks below close it, so it never stays up after a
                                        // reply or an error.
                                        showProgressDialog("正在取消关注...");
                                        String url = "http://app.service-host.example/home/userinfo/quxiaojn";
                                        Map<String, String> map = new ArrayMap<>();
                                        map.put("uid", BaseApplication.uid);
                                        // Concatenating with an empty string turns col_id into the
                                        // String the map needs; a null value would become the text
                                        // "null".
                                        map.put("col_id", "" + recommendLinvingBean.getCol_id());
                                        sendNetRequest(url, map, new NetResponseListener() {
                                            @Override
                                            public void onSuccessResponse(String response) {
                                                dismissProgressDialog();
                                                showToast("取消成功");
                                                // After a successful removal the list is refreshed
                                                // from the server starting at page 1, rather than by
                                                // deleting the bean from mList locally.
                                                getDataByPage(1);
                                            }

                                            @Override
                                            public void onErrorResponse(String error, boolean isNetworkError) {
                                                // On failure only the dialog is closed and a message
                                                // shown; mList and the rows stay as they were.
                                                dismissProgressDialog();
                                                showToast("取消失败");
                                            }
                                        });
                                    }
                                }).setCancelButton("取消", null).show();
                    }
                });
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // position comes straight from the adapter click and is used as an index into
                // mList, which relies on the adapter being built over that same list.
                Intent intent=new Intent(mContext, LivingActivity.class);
                Log.d("CollectLiveFragment", "mList.get(position).getLiving_template_id():" + mList.get(position).getLiving_template_id());
                Log.d("CollectLiveFragment", "mList.get(position).getLiving_template_id():" + mList.get(position).getMuseum_id());
                intent.putExtra("living_template_id",mList.get(position).getLiving_template_id());
                intent.putExtra("museum_id",mList.get(position).getMuseum_id());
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
    public void getDataByPage(int pageNum) {
        // Posts the uid and the page number as strings, for example page 2 is sent as "2". Passing
        // this as the NetResponseListener means the reply comes back through the fragment's own
        // listener methods.
        String url = "http://app.service-host.example/home/userinfo/guanzhuguan3";
        Map<String, String> map = new ArrayMap<>();
        map.put("uid", BaseApplication.uid);
        map.put("page", pageNum + "");
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<CollectLinvingBean> getDataTempList(String result) {
        // The parsed list is kept in the inherited dataTempList field as well as being returned.
        dataTempList = new GsonParser<CollectLinvingBean>(CollectLinvingBean.class, result).fromJsonList();
        return dataTempList;
    }
}
