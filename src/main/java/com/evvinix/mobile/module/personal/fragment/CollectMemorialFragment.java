/*
 * Lists collected memorials for BaseApplication.uid page by page through BaseRecyclerFragment,
 * parsing each page into CollectMemorialBean items. Each row shows the memorial name, the first
 * departed person's birth and death dates and portrait, and the visit count. A row's cancel button
 * asks for confirmation, then posts col_id and checks the reply's state before reporting success
 * and reloading page 1. Tapping a row opens RecordActivity with the departed ids, single_double
 * and the memorial's other ids. A successful cancel makes leaving the view refresh the
 * recommendation memorial list.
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
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.dialog.BaseAlertDialog;
import com.evvinix.mobile.module.personal.bean.CollectMemorialBean;
import com.evvinix.mobile.module.recommend.RecommendMemorialFragment;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.image.GlideRoundTransform;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

public class CollectMemorialFragment extends BaseRecyclerFragment<CollectMemorialBean> {

    /**
     * Becomes true on the first successful cancel and is never reset. After that, every later
     * onDestroyView of this instance refreshes the recommendation list.
     */
    private boolean isNeedRefresh = false;

    @Override
    protected CommonAdapter<CollectMemorialBean> getAdapter() {
        mAdapter = new CommonAdapter<CollectMemorialBean>(mContext, R.layout.personal_collect_item_memoria, mList) {
            @Override
            protected void convert(ViewHolder holder, final CollectMemorialBean recommendLivingBean, int position) {
                holder.setText(R.id.txt_item_title, recommendLivingBean.getCemetery_name());
                // The dates and portrait come from departed entry 0, so every item needs a
                // non-null, non-empty departed list or binding throws.
                holder.setText(R.id.txt_item_date_1, "出生" + recommendLivingBean.getDeparted().get(0).getBirthday());
                holder.setText(R.id.txt_item_date_2, "逝世" + recommendLivingBean.getDeparted().get(0).getDeathday());
                holder.setText(R.id.txt_item_count, "访问量:" + recommendLivingBean.getVisits());
                ImageView img_memorial = holder.getView(R.id.img_memorial);
                // Loads the first departed person's portrait with the photo options plus a
                // GlideRoundTransform built with 3.
                Glide.with(CollectMemorialFragment.this).load(recommendLivingBean.getDeparted().get(0).getHead_portrait()).apply(GlideUtils.photoOptions.transform(new GlideRoundTransform(mContext, 3))).into(img_memorial);
                Button btn_cancel_collect = holder.getView(R.id.btn_cancel_collect);
                btn_cancel_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new BaseAlertDialog(mContext).builder().setMsg("是否取消关注").setSureButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showProgressDialog("正在取消关注...");
                                String url = "http://api.example//home/userinfo/quxiaojn";
                                Map<String, String> map = new ArrayMap<String, String>();
                                map.put("uid", BaseApplication.uid);
                                // col_id is read from the bean captured by this row's listener, so
                                // the request targets the row whose button was pressed.
                                map.put("col_id", "" + recommendLivingBean.getCol_id());
                                sendNetRequest(url, map, new NetResponseListener() {
                                    @Override
                                    public void onSuccessResponse(String response) {
                                        // The reply is parsed as a single status object with three
                                        // outcomes. A null result means it could not be read. A
                                        // state other than 1 is a refusal, shown with its msg when
                                        // present. Only state 1 counts as success.
                                        DataTemplant dataTemplant = new GsonParser<DataTemplant>(response).fromJsonNull();
                                        // Dismissed before branching, so all three outcomes leave
                                        // no progress dialog showing.
                                        dismissProgressDialog();
                                        if (dataTemplant == null) {
                                            showToast("取消失败,请重试!");
                                            LogUtil.e("dataTemplant == null");
                                        } else if (dataTemplant.getState() != 1) {
                                            if (dataTemplant.getMsg() == null) {
                                                showToast("取消失败,请重试!");
                                                LogUtil.e("getState() != 1&&getMsg() == null");
                                            } else {
                                                showToast(dataTemplant.getMsg());
                                                LogUtil.e("getState() != 1");
                                            }
                                        } else {
                                            showToast("取消成功");
                                            LogUtil.e("getState()= 1");
                                            // Marks the recommendation list for refresh and
                                            // reloads page 1, so the list is rebuilt from its
                                            // start.
                                            isNeedRefresh = true;
                                            CollectMemorialFragment.this.getDataByPage(1);
                                        }
                                    }

                                    @Override
                                    public void onErrorResponse(String error, boolean alert) {
                                        // On a request failure the error text goes only to the
                                        // log; the user sees the generic retry message.
                                        LogUtil.e("取消纪念馆关注错误---->>" + error);
                                        dismissProgressDialog();
                                        showToast("取消失败,请重试!");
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
                Intent intent = new Intent(mContext, RecordActivity.class);
                // departed_id1 always comes from entry 0. departed_id2 is added only when
                // single_double exceeds 1, which then requires a second departed entry. For
                // single_double 2 the intent gets both ids and the int extra 2; for 1 it gets only
                // departed_id1 and 1.
                intent.putExtra("departed_id1", "" + mList.get(position).getDeparted().get(0).getDeparted_id());
                if (mList.get(position).getSingle_double() > 1)
                    intent.putExtra("departed_id2", "" + mList.get(position).getDeparted().get(1).getDeparted_id());
                // single_double is copied from the item as an int extra whatever its value;
                // museum_id, living_template_id and cemetery_id go in as strings.
                intent.putExtra("single_double", mList.get(position).getSingle_double());
                intent.putExtra("museum_id", "" + mList.get(position).getMuseum_id());
                intent.putExtra("living_template_id", "" + mList.get(position).getLiving_template_id());
                intent.putExtra("cemetery_id", "" + mList.get(position).getCemetery_id());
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
        // Requests one page of collected memorials for the current uid, with the fragment itself
        // as the response listener.
        String url = "http://api.example/home/userinfo/guanzhuguan1";
        Map<String, String> map = new ArrayMap<String, String>();
        map.put("uid", BaseApplication.uid);
        map.put("page", "" + page);
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<CollectMemorialBean> getDataTempList(String response) {
        // Parses the page into a list wrapper, stores it in the inherited dataTempList field, and
        // returns it.
        return dataTempList = new GsonParser<CollectMemorialBean>(CollectMemorialBean.class, response).fromJsonList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the static RecommendMemorialFragment instance only when it is set and a cancel
        // succeeded.
        if (isNeedRefresh && RecommendMemorialFragment.memorialFragment != null) {
            LogUtil.e("memorialFragment刷新");
            RecommendMemorialFragment.memorialFragment.onRefresh();
        }

    }
}
