/*
 * Shows a teacher's introduction as one header row above a list of that teacher's videos, and
 * opens a video screen when a list row is tapped. Position 0 is the header, and every later
 * position maps to the list index one lower. getItemViewType, getItemCount and onBindMyViewHolder
 * all rely on this same mHeaderCount offset. onCreateMyViewHolder picks a layout from the view
 * type, and onBindMyViewHolder fills it: the header from the product string given to the
 * constructor, each list row from the GukhakListBean at the shifted index.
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
import com.evvinix.mobile.base.BaseApplication;
import com.evvinix.mobile.module.gukhak.GuoXueTogetherActivity;
import com.evvinix.mobile.module.gukhak.GuoXueVideoActivity;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.List;

public class TeacherAdapter extends RecyclerViewAdapterHelper<GukhakListBean> {

    /**
     * Built in the constructor from mContext and used for every row inflation in
     * onCreateMyViewHolder.
     */
    public LayoutInflater mInflater = null;

    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_LIST = 1;
    /**
     * Number of header rows placed before the list items; the bind step subtracts it from the
     * adapter position, so with 1 header, position 3 reads mList.get(2).
     */
    private int mHeaderCount = 1;
    private int mHeaderCount_conment = 1;

    /**
     * Introduction text for the header; when it is null the header keeps whatever text its layout
     * starts with.
     */
    String product = "";

    public TeacherAdapter(Context context, List<GukhakListBean> list, String product) {
        super(context, list);
        this.product = product;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getContentItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = getContentItemCount();
        // With mHeaderCount at 1, only position 0 satisfies position + 1 == 1, so there is exactly
        // one header row and all later positions are list rows.
        if ((position + 1) == mHeaderCount) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_LIST;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header: a list of 3 beans gives 4 rows, and an empty list still
        // gives 1, so the header shows on its own.
        return mHeaderCount + getContentItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.item_teacher_head, parent, false));
        } else if (viewType == ITEM_TYPE_LIST) {
            return new ListViewHolder(mInflater.inflate(R.layout.item_gxvideo_detail_related, parent, false));
        }
        // Not reached through this adapter's own getItemViewType, which returns only
        // ITEM_TYPE_HEADER or ITEM_TYPE_LIST.
        return null;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The leading spaces indent the first line of the introduction.
            if (product != null) ((HeaderViewHolder) holder).txt_teacher_product.setText("     " + product);
        } else if (holder instanceof ListViewHolder) {
            if (mList.size() <= 0) return;
            // The header takes position 0, so position 1 reads mList.get(0).
            final GukhakListBean teacherVideoBean = mList.get(position - mHeaderCount);
            ((ListViewHolder) holder).rb_gxvideo_recommend_like.setText("" + teacherVideoBean.getLikes());
            ((ListViewHolder) holder).rb_gxvideo_recommend_like.setChecked(teacherVideoBean.getIs_like() == 1);
            ((ListViewHolder) holder).tv_recommend_plays.setText("" + teacherVideoBean.getPlays());
            ((ListViewHolder) holder).tv_recommend_price.setText("" + teacherVideoBean.getClassprice());
            ((ListViewHolder) holder).txt_recommend_title.setText("" + teacherVideoBean.getTitle());
            ((ListViewHolder) holder).txt_recommend_author.setText(teacherVideoBean.getName());
            // Loads through the application context, so the request is tied to the application's
            // lifecycle rather than to mContext.
            Glide
                    .with(BaseApplication.getContext())
                    .load(teacherVideoBean.getVideoimg())

                    .apply(GlideUtils.bgOptions)
                    .into(((ListViewHolder) holder).img_recommend_pic);
            ((ListViewHolder) holder).layout_guoxue_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 opens GuoXueTogetherActivity and any other type opens
                    // GuoXueVideoActivity; both get the bean id under the "id" extra. The bean is
                    // captured as final, so each row's listener keeps its own bean.
                    Intent intent = new Intent(mContext, teacherVideoBean.getType() == 1 ? GuoXueTogetherActivity.class : GuoXueVideoActivity.class);
                    intent.putExtra("id", teacherVideoBean.getId());
                    mContext.startActivity(intent);
                }
            });

        }
    }


    /**
     * Caches the views of item_gxvideo_detail_related so binding does not search the row again;
     * VideoProductAdapter uses the same layout and ids for its list rows.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        ImageView img_recommend_pic;
        TextView txt_recommend_author;
        TextView tv_recommend_price;
        TextView txt_recommend_title;
        TextView tv_recommend_plays;
        RadioButton rb_gxvideo_recommend_like;
        RelativeLayout layout_guoxue_video;

        public ListViewHolder(View view) {
            super(view);
            layout_guoxue_video = view.findViewById(R.id.layout_guoxue_video_item);
            img_recommend_pic = view.findViewById(R.id.img_gxvideo_recommend_cover);
            txt_recommend_title = view.findViewById(R.id.txt_gxvideo_recommend_title);
            txt_recommend_author = view.findViewById(R.id.txt_gxvideo_recommend_author);

            tv_recommend_plays = view.findViewById(R.id.tv_gxvideo_recommend_plays);
            tv_recommend_price = view.findViewById(R.id.tv_gxvideo_recommend_price);
            rb_gxvideo_recommend_like = view.findViewById(R.id.rb_gxvideo_recommend_like);

        }

    }

    /**
     * Holds the single text view of item_teacher_head that shows the introduction.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_teacher_product;

        public HeaderViewHolder(View view) {
            super(view);
            txt_teacher_product = view.findViewById(R.id.txt_teacher_product);
        }

    }
}
