/*
 * Shows a two-column paged list of memorial entries; each row shows the first departed person's
 * portrait and dates, plus the visit count and the recommend count. getDataByPage posts the page
 * number, and the user id when one is set, and passes this fragment as the response listener;
 * getDataTempList then parses the response into RecommendMemorialBean items with GsonParser.
 * getAdapter binds each item, lets a logged-in user mark an entry through a second request, and
 * opens RecordActivity with the entry's ids when a row is tapped. Rows with no first departed
 * person are blanked and can't be opened.
 */
package com.evvinix.mobile.module.recommend;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.recommend.bean.RecommendMemorialBean;
import com.evvinix.mobile.module.record.RecordActivity;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.ToastUtils;
import com.evvinix.mobile.utils.image.GlideUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Map;

public class RecommendMemorialFragment extends BaseRecyclerFragment<RecommendMemorialBean> {

    /**
     * Holds the instance that most recently ran initView; being static, it stays set until another
     * instance replaces it.
     */
    public static RecommendMemorialFragment memorialFragment;

    @Override
    protected void initView(View rootView) {
        // Assigned before super.initView so the value is already in place while the base class
        // sets the view up.
        spanCount = 2;
        super.initView(rootView);
        memorialFragment = this;
    }

    @Override
    protected CommonAdapter<RecommendMemorialBean> getAdapter() {
        // The adapter is kept in mAdapter as well as returned, because the callbacks below call
        // notifyDataSetChanged and setOnItemClickListener on that field.
        mAdapter = new CommonAdapter<RecommendMemorialBean>(mContext, R.layout.item_memoria, mList) {
            @Override
            protected void convert(ViewHolder holder, final RecommendMemorialBean recommendMemorialBean, int position) {
                holder.setText(R.id.txt_title, recommendMemorialBean.getCemetery_name());
                ImageView img_item_header = holder.getView(R.id.img_memorial);
                // A row with no departed list, an empty list or a null first entry has nothing to
                // show; since RecyclerView reuses holders, the image, both date texts, the button
                // state and its listener are reset here so values from a previously bound row
                // don't linger.
                if (recommendMemorialBean == null || recommendMemorialBean.getDeparted() == null
                        || recommendMemorialBean.getDeparted().size() == 0 || recommendMemorialBean.getDeparted().get(0) == null) {
                    Glide.with(RecommendMemorialFragment.this).clear(img_item_header);
                    img_item_header.setImageDrawable(null);
                    holder.setText(R.id.txt_age, "");
                    holder.setText(R.id.txt_age1, "");
                    RadioButton rbEmpty = holder.getView(R.id.rb_item_recommend_memo_collected);
                    rbEmpty.setChecked(false);
                    rbEmpty.setOnClickListener(null);
                    return;
                }
                // Only the first departed entry supplies the portrait and dates, even when the
                // list holds two.
                String imageUrl = recommendMemorialBean.getDeparted().get(0).getHead_portrait();
                Glide.with(RecommendMemorialFragment.this).load(imageUrl).apply(GlideUtils.photoOptions).into(img_item_header);


                //显示出生日期
                holder.setText(R.id.txt_age, recommendMemorialBean.getDeparted().get(0).getBirthday());
                //显示死亡日期
                holder.setText(R.id.txt_age1, " - " + recommendMemorialBean.getDeparted().get(0).getDeathday());


                //显示纪念数
                holder.setText(R.id.txt_item_recommend_memo_worship, "" + recommendMemorialBean.getVisits());
                //显示推荐数
                holder.setText(R.id.txt_item_recommend_memo_recommend, "" + recommendMemorialBean.getCemetery_hao());
                //判断该item 是否被收藏，如果被收藏需要将RadioButton 设置为选中
                final RadioButton rbCollected = holder.getView(R.id.rb_item_recommend_memo_collected);
                // An is_recommend of exactly 1 shows the entry as marked for the current user; any
                // other value shows it unmarked.
                if (recommendMemorialBean.getIs_recommend() == 1) {
                    rbCollected.setChecked(true);
                } else {
                    rbCollected.setChecked(false);
                }
                rbCollected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Without a uid the user is only told to log in and no request is sent.
                        if (TextUtils.isEmpty(BaseApplication.uid)) {
                            ToastUtils.shortToast(mContext, "请先登录账号");
                        } else {
                            showProgressDialog();
                            String url = "http://api.example/home/userinfo/xing1";
                            Map<String, String> map = new ArrayMap<>();
                            map.put("uid", BaseApplication.uid);
                            // The int id is sent as its decimal string, e.g. 42 becomes "42".
                            map.put("cemetery_id", "" + recommendMemorialBean.getCemetery_id());
                            sendNetRequest(url, map, new NetResponseListener() {
                                @Override
                                public void onSuccessResponse(String response) {
                                    dismissProgressDialog();
                                    rbCollected.setChecked(true);
                                    // Writing 1 back into the bean keeps the button checked when
                                    // the row is bound again, because each bind reads is_recommend
                                    // afresh.
                                    recommendMemorialBean.setIs_recommend(1);
                                    showToast("收藏成功");
                                    mAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onErrorResponse(String error, boolean ifReprint) {
                                    // On failure only the dialog is closed; the bean keeps its old
                                    // value.
                                    dismissProgressDialog();
                                }
                            });
                        }

                    }
                });

                // The listener is set on the adapter during every bind, so each bind replaces it;
                // it looks up the tapped row in mList by position rather than using this row's
                // bean.
                mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                        // Rows with no first departed entry open nothing, matching the blanked
                        // display above.
                        if (mList.get(position).getDeparted() == null || mList.get(position).getDeparted().size() == 0
                                || mList.get(position).getDeparted().get(0) == null)
                            return;
                        Intent intent = new Intent(mContext, RecordActivity.class);
                        //第一位逝者的ID
                        intent.putExtra("departed_id1", "" + mList.get(position).getDeparted().get(0).getDeparted_id());
                        //墓id
                        intent.putExtra("cemetery_id", "" + mList.get(position).getCemetery_id());
                        //判断单双墓
                        intent.putExtra("single_double", 1);
                        //双墓传入另一个人的ID
                        if (mList.get(position).getDeparted().size() > 1) {
                            // With two or more departed entries the second id is added and
                            // single_double becomes 2; a list of two sends departed_id1,
                            // departed_id2 and 2, while a list of one sends only departed_id1 and
                            // 1.
                            intent.putExtra("departed_id2", "" + mList.get(position).getDeparted().get(1).getDeparted_id());
                            intent.putExtra("single_double", 2);
                        }
                        // Ids are sent as strings built with "" + int, while single_double stays
                        // an int extra.
                        intent.putExtra("museum_id", "" + mList.get(position).getMuseum_id());
                        intent.putExtra("living_template_id", "" + mList.get(position).getLiving_template_id());
                        mContext.startActivity(intent);

                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Returning false leaves long presses unhandled.
                        return false;
                    }
                });

            }
        };
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page) {

        String url = "http://api.example/home/choose/procemetery";
        Map<String, String> map = new ArrayMap<>();
        // The uid is added only when non-empty, so a logged-out user still gets the list, just
        // without it.
        if (!TextUtils.isEmpty(BaseApplication.uid)) {
            map.put("uid", BaseApplication.uid);
        }
        // The page number is sent as a decimal string.
        map.put("page", page + "");
        sendNetRequest(url, map, this);

    }

    @Override
    protected DataTempList<RecommendMemorialBean> getDataTempList(String response) {
        // Stores the parsed result in the shared dataTempList field as well as returning it.
        dataTempList = new GsonParser<RecommendMemorialBean>(RecommendMemorialBean.class, response).fromJsonList();
        return dataTempList;
    }


}
