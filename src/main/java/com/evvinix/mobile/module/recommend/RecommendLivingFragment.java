/*
 * Lists memorial halls page by page and lets a logged-in user collect one from its row.
 * getDataByPage sends the page, plus the uid when logged in, with this fragment as listener, and
 * getDataTempList parses the reply into rows. The adapter shows a plain or a red star from each
 * row's state1. A tap on the plain star posts a collect request, and on success marks the row and
 * rebinds. A row tap opens LivingActivity with the template, museum, cemetery and up to two
 * departed ids. initView also stores this instance in a static field.
 */
package com.evvinix.mobile.module.recommend;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.livinghousenew.LivingActivity;
import com.evvinix.mobile.module.recommend.bean.RecommendLinvingBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

/**
 * 追悼馆，祭扫馆
 */
public class RecommendLivingFragment extends BaseRecyclerFragment<RecommendLinvingBean> {

    /**
     * Refers to the instance that ran initView most recently, so other code can reach it; nothing
     * here clears it.
     */
    public static RecommendLivingFragment livingFragment;

    /**
     * Star views of the row bound most recently, reassigned on every convert call.
     */
    private RelativeLayout layout_star, layout_star_red;

    @Override
    protected void initView(View view) {
        super.initView(view);
        livingFragment = this;
    }

    @Override
    protected CommonAdapter<RecommendLinvingBean> getAdapter() {
        mAdapter = new CommonAdapter<RecommendLinvingBean>(mContext, R.layout.item_record_living,
                mList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendLinvingBean bean, final int position) {
                holder.setText(R.id.txt_title, bean.getMuseum_name());
                ImageView imageView = holder.getView(R.id.img_header);
                // Passing the fragment to Glide ties the load to the fragment's lifecycle instead
                // of to the context's.
                Glide.with(RecommendLivingFragment.this).load(bean.getHead_portrait()).apply(GlideUtils.bgOptions).into(imageView);

                holder.setText(R.id.txt_person, "创建人:" + bean.getNick_name());
                holder.setText(R.id.txt_time, "添加时间:" + bean.getAdd_time());

                layout_star = holder.getView(R.id.layout_star);
                layout_star_red = holder.getView(R.id.layout_star_red);
                // Exactly one of the two star layouts is visible for each row.
                if (bean.getState1() == 1) {//等于1表示已收藏
                    layout_star_red.setVisibility(View.VISIBLE);
                    layout_star.setVisibility(View.GONE);
                } else {
                    layout_star_red.setVisibility(View.GONE);
                    layout_star.setVisibility(View.VISIBLE);
                }
                layout_star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When no uid is set, the user gets a login prompt and no request is sent.
                        if (TextUtils.isEmpty(BaseApplication.uid)) {
                            ToastUtils.shortToast(mContext, "请先登录账号");
                        } else {
                            showProgressDialog("加载中...");
                            String url = "http://app.memorial.example/home/userinfo/xing2";
                            Map<String, String> map = new ArrayMap<>();
                            map.put("uid", BaseApplication.uid);
                            map.put("museum_id", bean.getMuseum_id() + "");
                            // The request carries the user's uid and the row's museum id.
                            sendNetRequest(url, map, new NetResponseListener() {
                                @Override
                                public void onSuccessResponse(String response) {
                                    dismissProgressDialog();
                                    layout_star_red.setVisibility(View.VISIBLE);
                                    bean.setState1(1);
                                    showToast("收藏成功");
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onErrorResponse(String errorMsg, boolean isHintUser) {
                                    dismissProgressDialog();
                                }
                            });
                        }

                    }
                });
                layout_star_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The red star only shows a toast; no request is sent to undo collecting.
                        showToast("已收藏");
                    }
                });

            }

        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(mContext, LivingActivity.class);
                intent.putExtra("living_template_id", mList.get(position).getLiving_template_id() + "");
                intent.putExtra("museum_id", mList.get(position).getMuseum_id() + "");
                // Cemetery and departed extras are added only when the row has at least one
                // cemetery, and then only from the first one.
                if (mList.get(position).getCemetery() != null && !mList.get(position).getCemetery().isEmpty()) {
                    intent.putExtra("cemetery_id", mList.get(position).getCemetery().get(0).getCemetery_id() + "");
                    if (!mList.get(position).getCemetery().get(0).getSizhe().isEmpty()) {
                        intent.putExtra("departed_id1", mList.get(position).getCemetery().get(0).getSizhe().get(0).getDeparted_id() + "");
                        // single_double becomes 1 for one departed, and the next check overwrites
                        // it with 2 when there is a second. Two departed send departed_id1,
                        // departed_id2 and 2, and none sends no single_double extra.
                        intent.putExtra("single_double", 1);
                    }
                    if (mList.get(position).getCemetery().get(0).getSizhe().size() > 1) {
                        intent.putExtra("departed_id2", mList.get(position).getCemetery().get(0).getSizhe().get(1).getDeparted_id() + "");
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
        String url = "http://app.memorial.example/home/choose/livecemetery";
        Map<String, String> map = new ArrayMap<>();

        // The uid is added only when logged in; otherwise only the page is sent.
        if (!TextUtils.isEmpty(BaseApplication.uid)) {
            map.put("uid", BaseApplication.uid);
        }
        map.put("page", page + "");
        sendNetRequest(url, map, this);
    }

    @Override
    protected DataTempList<RecommendLinvingBean> getDataTempList(String response) {
        // No state is checked here: the parsed list is stored in dataTempList and returned as it
        // is.
        dataTempList = new GsonParser<RecommendLinvingBean>(RecommendLinvingBean.class, response).fromJsonList();
        return dataTempList;
    }


}
