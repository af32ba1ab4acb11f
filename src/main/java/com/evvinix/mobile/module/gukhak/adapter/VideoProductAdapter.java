/*
 * Shows a video's teacher as a header row, with introduction, name, avatar and a follow button,
 * above a list of related videos. Each related video opens GuoXueVideoActivity when tapped.
 * Position 0 is the header, and every later position maps to the list index one lower through
 * mHeaderCount, which getItemViewType, getItemCount and onBindMyViewHolder share. The follow state
 * and its click handler both come from the caller through the constructor. The adapter only
 * displays is_attention and attaches followListener to the button; it never changes is_attention
 * itself.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseFragment;
import com.evvinix.mobile.module.gukhak.GuoXueVideoActivity;
import com.evvinix.mobile.module.gukhak.bean.GXVideoDetailBean;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.List;

public class VideoProductAdapter extends RecyclerViewAdapterHelper<GukhakListBean> {

    public LayoutInflater mInflater = null;

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_LIST = 1;
    /**
     * Header rows placed before the list; with 1 header, position 2 reads mList.get(1).
     */
    private int mHeaderCount = 1;


    /**
     * Supplied by the caller and attached to the follow button on every header bind; this class
     * has no follow handling of its own.
     */
    private View.OnClickListener followListener;

    /**
     * Boxed flag read in the header bind, and nothing in this class changes it after construction.
     * It is unboxed there, so it must be non-null whenever a non-null gxVideoDetailBean is bound.
     */
    private Boolean is_attention;

    /**
     * Source of all header content; when it is null, the header is left as inflated.
     */
    GXVideoDetailBean gxVideoDetailBean;

    private BaseFragment fragment;

    /**
     * gxVideoDetailBean is dereferenced for the log call here, so it must be non-null at
     * construction, even though the header bind also checks it for null.
     */
    public VideoProductAdapter(BaseFragment fragment, Context context, List<GukhakListBean> list, GXVideoDetailBean gxVideoDetailBean, Boolean is_attention, View.OnClickListener followListener) {
        super(context, list);
        this.is_attention = is_attention;
        this.gxVideoDetailBean = gxVideoDetailBean;
        this.followListener = followListener;
        LogUtil.d("视频详情-->>" + gxVideoDetailBean.getVideo_adstract());
        this.fragment = fragment;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getContentItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // With one header, only position 0 satisfies position + 1 == 1, so a list of 5 beans gives
        // one header and list rows at positions 1 to 5.
        if ((position + 1) == mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives a count of 1, so the header is shown on its own.
        return mHeaderCount + getContentItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new VideoProductAdapter.HeaderViewHolder(mInflater.inflate(R.layout.item_video_product_head, parent, false));
        } else if (viewType == ITEM_TYPE_LIST) {
            return new VideoProductAdapter.ListViewHolder(mInflater.inflate(R.layout.item_gxvideo_detail_related, parent, false));
        }
        // Not reached through this adapter's own getItemViewType, which returns only the two types
        // above.
        return null;
    }

    RecyclerView.ViewHolder mHolder;

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Records the holder bound most recently, whether header or list row.
        mHolder = holder;
        if (holder instanceof VideoProductAdapter.HeaderViewHolder) {
            if (gxVideoDetailBean != null) {
                ((VideoProductAdapter.HeaderViewHolder) holder).txt_teacher_product.setText("     " + gxVideoDetailBean.getVideo_adstract());
                ((VideoProductAdapter.HeaderViewHolder) holder).txt_teacher_name.setText(gxVideoDetailBean.getName());
                // The label and the checked state both follow is_attention: true gives the first
                // label with the button checked, false gives the second label unchecked.
                String status = is_attention ? "取消关注" : "关注";

                ((VideoProductAdapter.HeaderViewHolder) holder).rb_follow.setText(status);
                ((VideoProductAdapter.HeaderViewHolder) holder).rb_follow.setChecked(is_attention);
                ((VideoProductAdapter.HeaderViewHolder) holder).rb_follow.setOnClickListener(followListener);
                // The avatar loads with the launcher icon as placeholder until the image arrives.
                Glide.with(mContext)
                        .load(gxVideoDetailBean.getAvartar())
                        .apply(GlideUtils.roundOptionHead.placeholder(R.mipmap.ic_launcher))
                        .into(((VideoProductAdapter.HeaderViewHolder) holder).img_header);

            }

        } else if (holder instanceof VideoProductAdapter.ListViewHolder) {
            if (mList.size() <= 0) return;
            // The header occupies position 0, so the list row at position 1 reads mList.get(0).
            final GukhakListBean gxVideoRelatedBean = mList.get(position - mHeaderCount);
            ((VideoProductAdapter.ListViewHolder) holder).rb_gxvideo_recommend_like.setText("" + gxVideoRelatedBean.getLikes());
            ((VideoProductAdapter.ListViewHolder) holder).rb_gxvideo_recommend_like.setChecked(gxVideoRelatedBean.getIs_like() == 1);
            ((VideoProductAdapter.ListViewHolder) holder).tv_recommend_plays.setText("" + gxVideoRelatedBean.getPlays());
            ((VideoProductAdapter.ListViewHolder) holder).tv_recommend_price.setText("" + gxVideoRelatedBean.getClassprice());
            ((VideoProductAdapter.ListViewHolder) holder).txt_recommend_title.setText("" + gxVideoRelatedBean.getTitle());
            ((VideoProductAdapter.ListViewHolder) holder).txt_recommend_author.setText(gxVideoRelatedBean.getName());
            Glide.with(mContext)
                    .load(gxVideoRelatedBean.getVideoimg())
                    .apply(GlideUtils.bgOptions)
                    .into(((VideoProductAdapter.ListViewHolder) holder).img_recommend_pic);

            ((ListViewHolder) holder).layout_guoxue_video_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every related video opens GuoXueVideoActivity with its id under the "id"
                    // extra; no type check chooses another screen, unlike TeacherAdapter.
                    Intent intent = new Intent(mContext, GuoXueVideoActivity.class);
                    intent.putExtra("id", gxVideoRelatedBean.getId());
                    mContext.startActivity(intent);
                }
            });

        }
    }


    /**
     * View cache for item_gxvideo_detail_related, the same row layout TeacherAdapter uses;
     * layout_guoxue_video_item is the whole-row click target.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView img_recommend_pic;
        TextView txt_recommend_author;
        TextView tv_recommend_price;
        TextView txt_recommend_title;
        TextView tv_recommend_plays;
        RadioButton rb_gxvideo_recommend_like;

        RelativeLayout layout_guoxue_video_item;

        public ListViewHolder(View view) {
            super(view);
            img_recommend_pic = view.findViewById(R.id.img_gxvideo_recommend_cover);
            txt_recommend_title = view.findViewById(R.id.txt_gxvideo_recommend_title);
            txt_recommend_author = view.findViewById(R.id.txt_gxvideo_recommend_author);

            tv_recommend_plays = view.findViewById(R.id.tv_gxvideo_recommend_plays);
            tv_recommend_price = view.findViewById(R.id.tv_gxvideo_recommend_price);
            rb_gxvideo_recommend_like = view.findViewById(R.id.rb_gxvideo_recommend_like);
            layout_guoxue_video_item = view.findViewById(R.id.layout_guoxue_video_item);
        }
    }

    /**
     * View cache for item_video_product_head; the checked state of rb_follow mirrors is_attention.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView txt_teacher_product, txt_teacher_name;
        RadioButton rb_follow;
        ImageView img_header;

        public HeaderViewHolder(View view) {
            super(view);
            txt_teacher_product = view.findViewById(R.id.tv_guoxue_teacher_abstract);
            txt_teacher_name = view.findViewById(R.id.name_guoxue_teacher_abstract);
            rb_follow = view.findViewById(R.id.favour_guoxue_teacher_abstract);
            img_header = view.findViewById(R.id.avatar_guoxue_teacher_abstract);
        }
    }
}
