/*
 * Shows a video's teacher summary as a header row with a follow button, followed by a paged list
 * of related videos fetched for video_id. The fragment arguments supply video_id, the starting
 * follow flag and the detail bean. onResume restarts loading at page 1, getDataByPage posts the
 * request and getDataTempList turns each response into a page of items. VideoProductAdapter puts
 * the header at position 0 and shifts every list position by one. Tapping follow posts to the
 * attention endpoint, flips is_attention on success and redraws the adapter so the header reads
 * the flag again.
 */
package com.evvinix.mobile.module.gukhak;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.base.BaseRecyclerAdapterFragment;
import com.evvinix.mobile.data.DataTempList;
import com.evvinix.mobile.data.DataTemplant;
import com.evvinix.mobile.data.GsonParser;
import com.evvinix.mobile.module.gukhak.bean.GXVideoDetailBean;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.net.NetResponseListener;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GXVideoAbstractFragment extends
        BaseRecyclerAdapterFragment<GukhakListBean> {
    /**
     * Stays -1 when no arguments are given, and is then sent as "-1" in every related-video
     * request.
     */
    private int video_id = -1;
    /**
     * Drives the follow button's text and checked state in the header, and decides whether the
     * next follow request follows or unfollows.
     */
    private Boolean is_attention = false;
    GXVideoDetailBean gxVideoDetailBean;
    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            video_id = bundle.getInt("video_id");
            // Only the value 1 counts as followed; a missing key reads as 0 from getInt and gives
            // false.
            is_attention = bundle.getInt("is_attention") == 1 ? true : false;
            gxVideoDetailBean= (GXVideoDetailBean) bundle.getSerializable("GXVideoDetailBean");
        }
    }
    @Override
    protected void initData() {
        // page 1 is loaded once, by onResume: loading it here too appended each answer again
       gxVideoDetailBean= (GXVideoDetailBean) getArguments().getSerializable("GXVideoDetailBean");
        // When the bean is null, the header binds nothing and keeps its layout defaults.
        LogUtil.d("gxVideoDetailBean是不是空--->>>"+ (gxVideoDetailBean ==null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to the first page each time the fragment resumes reloads the list from the
        // start after returning from another screen.
        page=1;
        getDataByPage(page);
    }

    @Override
    protected RecyclerViewAdapterHelper<GukhakListBean> getAdapter() {
        mAdapter = new VideoProductAdapter(mContext, mList);
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page1) {
        String url = "http://app.example/home/tradition/videorelate1";
        Map<String, String> map = new HashMap<>();
        // Anonymous users get the related list without a uid, so per-user fields such as likes are
        // requested only when logged in.
        if (BaseApplication.hasLogin()) {
            map.put("uid", BaseApplication.uid);
        }
        map.put("page", page1 + "");
        map.put("video_id", video_id + "");
        // This fragment is passed as the listener, so the response comes back to its own handling.
        sendNetRequest(url, map, this);
    }


    @Override
    protected DataTempList<GukhakListBean> getDataTempList(String responseInfo) {
        DataTempList<GukhakListBean> list = null;
        DataTemplant<GukhakListBean> dataTemplant = new GsonParser<GukhakListBean>(responseInfo).fromJsonNull();
        // The no-data view is hidden before each response is parsed, whatever the response
        // contains.
        getLayout_no_data_down.setVisibility(View.GONE);
        if (dataTemplant != null) {
            int state = dataTemplant.getState();
            // State 1 parses the full list. State 0 on a page after the first means the end has
            // been reached and only shows a toast. Any other state, or a response that will not
            // parse, returns null.
            if (state == 1) {
                // The parsed list is kept in the inherited dataTempList field as well as being
                // returned.
                dataTempList= new GsonParser<GukhakListBean>(GukhakListBean.class, responseInfo)
                        .fromJsonList();
                list = dataTempList;
            } else if (state == 0) {
                if (page!=1){
                    showToast("到底了!");
                }
            }
        }
        return list;
    }
    /**
     * Adapter with one header row followed by one row per related video. It reads the fragment's
     * detail bean and follow flag directly.
     */
    public class VideoProductAdapter extends
            RecyclerViewAdapterHelper<GukhakListBean> {
        public static final int ITEM_TYPE_HEADER = 0;
        public static final int ITEM_TYPE_LIST = 1;
        public LayoutInflater mInflater = null;
        RecyclerView.ViewHolder mHolder;

        public VideoProductAdapter(Context context,
                                   List<GukhakListBean> list) {
            super(context, list);
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getContentItemCount() {
            return mList.size();
        }

        /**
         * Number of rows placed before the related videos. Positions and counts below are offset
         * by this value.
         */
        private int mHeaderCount = 1;

        @Override
        public int getItemViewType(int position) {
            int itemCount = getContentItemCount();
            // With mHeaderCount 1, only position 0 satisfies this, so exactly one header row is
            // produced.
            if (position + 1 == mHeaderCount) {
                return ITEM_TYPE_HEADER;
            }
            return ITEM_TYPE_LIST;
        }

        @Override
        public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent,
                                                            int viewType) {
            if (viewType == ITEM_TYPE_HEADER) {
                return new HeaderViewHolder(mInflater.inflate(
                        R.layout.item_video_product_head, parent, false));
            } else if (viewType == ITEM_TYPE_LIST) {
                return new ListViewHolder(mInflater.inflate(
                        R.layout.item_gxvideo_detail_related, parent, false));
            }
            // A view type other than the two defined ones gets no holder.
            return null;
        }

        @Override
        public void onBindMyViewHolder(RecyclerView.ViewHolder holder,
                                       int position) {
            mHolder = holder;
            // 头部
            if (holder instanceof HeaderViewHolder) {
                if (gxVideoDetailBean !=null){
                    ((HeaderViewHolder) holder).txt_teacher_product.setText("     "+gxVideoDetailBean.getVideo_adstract());
                    ((HeaderViewHolder) holder).txt_teacher_name.setText(gxVideoDetailBean.getName());
                    // The label offers the opposite action: unfollow when already followed, follow
                    // otherwise.
                    String text=is_attention ?"取消关注" : "关注";
                    ((HeaderViewHolder) holder).rb_follow.setText(text);
                    ((HeaderViewHolder) holder).rb_follow.setChecked(is_attention);
                    ((HeaderViewHolder) holder).rb_follow.setOnClickListener(followListener);
                    Glide.with(mContext).load(gxVideoDetailBean.getAvartar()).apply(GlideUtils.roundOptionHead.placeholder(R.mipmap.ic_launcher)).into(((HeaderViewHolder) holder).img_header);
                }
            }
            else if (holder instanceof ListViewHolder) {
                if (mList.size()>0){
                    // Adapter positions are one ahead of list indexes because of the header, e.g.
                    // position 3 binds mList.get(2).
                    final GukhakListBean gxVideoRelatedBean = mList.get(position - mHeaderCount);
                    //相关推荐视频数据
                    ((ListViewHolder) holder).rb_gxvideo_recommend_like.setText(gxVideoRelatedBean.getLikes() + "");
                    ((ListViewHolder) holder).rb_gxvideo_recommend_like.setChecked(gxVideoRelatedBean.getIs_like() == 1);
                    ((ListViewHolder) holder).tv_recommend_plays.setText(gxVideoRelatedBean.getPlays() + "");
                    ((ListViewHolder) holder).tv_recommend_price.setText(gxVideoRelatedBean.getClassprice() + "");
                    ((ListViewHolder) holder).txt_recommend_title.setText(gxVideoRelatedBean.getTitle() + "");
                    ((ListViewHolder) holder).txt_recommend_author.setText(gxVideoRelatedBean.getName());
                    Glide.with(mContext).load(gxVideoRelatedBean.getVideoimg()).apply(GlideUtils.bgOptions).into(((ListViewHolder) holder).img_recommend_pic);
                    ((ListViewHolder) holder).layout_guoxue_video_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("id", gxVideoRelatedBean.getId());
                            // Type 1 opens the combined screen and keeps this one. Any other type
                            // opens the video screen and finishes the current activity, so the new
                            // video takes the place of the one being viewed.
                            if (gxVideoRelatedBean.getType()==1){
                                intent.setClass(mContext,GuoXueTogetherActivity.class);
                                getActivity().startActivity(intent);
                            }else {
                                intent.setClass(mContext, GuoXueVideoActivity.class);
                                getActivity().startActivity(intent);
                                getActivity().finish();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // The header is always counted, so an empty related list still shows one row, and 10
            // related videos give 11 rows.
            return mHeaderCount + getContentItemCount();
        }

    }

    /**
     * headerViewType
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_teacher_product;
        TextView txt_teacher_name;
        RadioButton rb_follow;
        ImageView img_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            txt_teacher_product = (TextView) itemView.findViewById(R.id.tv_guoxue_teacher_abstract);
            txt_teacher_name = (TextView) itemView.findViewById(R.id.name_guoxue_teacher_abstract);
            rb_follow = (RadioButton) itemView.findViewById(R.id.favour_guoxue_teacher_abstract);
            img_header = (ImageView) itemView.findViewById(R.id.avatar_guoxue_teacher_abstract);
        }
    }

    /**
     * 产品推荐视频内容viewType
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView img_recommend_pic;
        TextView txt_recommend_title;
        TextView tv_recommend_plays;
        TextView txt_recommend_author;
        TextView tv_recommend_price;
        RadioButton rb_gxvideo_recommend_like;
        RelativeLayout layout_guoxue_video_item;

        public ListViewHolder(View itemView) {
            super(itemView);
            img_recommend_pic = (ImageView) itemView.findViewById(R.id.img_gxvideo_recommend_cover);
            txt_recommend_title = (TextView) itemView.findViewById(R.id.txt_gxvideo_recommend_title);
            txt_recommend_author = (TextView) itemView.findViewById(R.id.txt_gxvideo_recommend_author);
            tv_recommend_plays = (TextView) itemView.findViewById(R.id.tv_gxvideo_recommend_plays);
            tv_recommend_price= (TextView) itemView.findViewById(R.id.tv_gxvideo_recommend_price);
            rb_gxvideo_recommend_like = (RadioButton) itemView.findViewById(R.id.rb_gxvideo_recommend_like);
            layout_guoxue_video_item=(RelativeLayout)itemView.findViewById(R.id.layout_guoxue_video_item);
        }
    }
    //关注
    private View.OnClickListener followListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!BaseApplication.hasLogin()) {
                Toast.makeText(mContext, "请登录后关注", Toast.LENGTH_SHORT).show();
                ((RadioButton) v).setChecked(false);
            } else {
                String url = "http://app.example/home/tradition/attente";
                Map<String, String> params = new ArrayMap<>();
                params.put("uid", BaseApplication.uid);
                params.put("teacher_id", gxVideoDetailBean.getTeacher_id()+"");
                // "2" asks to unfollow when already followed and "1" asks to follow, e.g.
                // is_attention false sends "1".
                params.put("is_attention", is_attention ? "2" : "1");
                sendNetRequest(url, params, new NetResponseListener() {
                    @Override
                    public void onSuccessResponse(String responseInfo) {
                        DataTemplant<GXVideoDetailBean> dataTemplant = new GsonParser<GXVideoDetailBean>(responseInfo).fromJsonNull();
                        if (dataTemplant != null) {
                            if (dataTemplant.getState() == 1) {
                                // The message is chosen before the flag flips, so it describes the
                                // action that just succeeded.
                                String text=is_attention ? "取消关注成功" : "关注成功";
                                showToast(text);
                                is_attention= is_attention?false:true;
                            } else {
                                showToast(dataTemplant.getMsg());
                            }
                        } else {
                            showToast("数据有误,请重试");
                        }
                        // Rebinding the header makes the button's text and checked state follow
                        // is_attention again. After a failure, this undoes the check change made
                        // by the click.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(String errorMsg, boolean isShowWaitView) {
                        showToast(errorMsg);
                        // Network errors also redraw, so the button falls back to the stored
                        // follow state.
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

}
