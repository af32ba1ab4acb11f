/*
 * Shows a mixed RecyclerView list of teacher entries and video courses, choosing each row's layout
 * from the item's is_teacher value. onCreateMyViewHolder inflates the matching layout into a
 * holder that caches its child views once. onBindMyViewHolder fills that holder from the item at
 * the same position and attaches a click listener that opens a detail screen. The type string
 * passed to the constructor is read only when a teacher row is tapped. mView keeps the most
 * recently inflated row view between calls to onCreateMyViewHolder.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.gukhak.GuoXueTogetherActivity;
import com.evvinix.mobile.module.gukhak.GuoXueVideoActivity;
import com.evvinix.mobile.module.gukhak.TeacherActivity;
import com.evvinix.mobile.module.gukhak.bean.GukhakListBean;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.image.GlideUtils;

import java.util.List;

public class GukhakListAdapter extends RecyclerViewAdapterHelper<GukhakListBean> {

    /**
     * Last row view inflated by onCreateMyViewHolder, kept between calls.
     */
    View mView;
    /**
     * Screen mode string, compared with "1" when a teacher row is tapped.
     */
    String mType;

    @Override
    public int getItemViewType(int position) {
        // The item's is_teacher value is the view type, so 0 selects the video layout and 1
        // selects the teacher layout in onCreateMyViewHolder.
        return mList.get(position).getIs_teacher();
    }

    public GukhakListAdapter(Context mContext, List<GukhakListBean> list, String type) {
        super(mContext, list);
        mType = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Layouts are inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        if (viewType == 0) {
            mView = mInflater.inflate(R.layout.item_gukhak_vedio, parent, false);
            holder = new VideoHolder(mView);
        } else if (viewType == 1) {
            mView = mInflater.inflate(R.layout.item_gukhak_teacher, parent, false);
            holder = new TeacherHolder(mView);
        } else {
            holder = new VideoHolder(mView);
        }
        return holder;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the item, decides which fields are bound, so it must match the
        // view type returned for this position.
        if (holder instanceof TeacherHolder) {
            ((TeacherHolder) holder).txt_name.setText(mList.get(position).getName());
            ((TeacherHolder) holder).txt_class.setText(mList.get(position).getClassX() + "课时");
            ((TeacherHolder) holder).txt_key.setText("关键词 : " + (mList.get(position).getKeyword1() != null ? mList.get(position).getKeyword1() : "  " + (mList.get(position).getKeyword2() != null ? mList.get(position).getKeyword2() : "  " + (mList.get(position).getKeyword3() != null ? mList.get(position).getKeyword3() : ""))));
            // An is_update of 0 hides the update label; any other value shows it. Both branches
            // set visibility, so a recycled row never keeps the previous item's state.
            if (mList.get(position).getIs_update() == 0) {
                ((TeacherHolder) holder).txt_update.setVisibility(View.GONE);
            } else {
                ((TeacherHolder) holder).txt_update.setVisibility(View.VISIBLE);
            }
            ((TeacherHolder) holder).txt_watch_num_teacher.setText(mList.get(position).getPlays() + "");
            // Loads the teacher's image into the header ImageView with the shared background
            // request options.
            Glide.with(mContext).load(mList.get(position).getImgpath()).apply(GlideUtils.bgOptions).into(((TeacherHolder) holder).img_header_teacher);

            ((TeacherHolder) holder).layout_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A teacher row opens its detail screen unless the adapter's type is "1" and
                    // the item's is_jia is 1. In that case the tap does nothing.
                    if (!mType.equals("1") || mList.get(position).getIs_jia() != 1) {
                        Intent i = new Intent(mContext, TeacherActivity.class);
                        // The id is appended to an empty string, so this extra is a String.
                        i.putExtra("id", mList.get(position).getId() + "");
                        mContext.startActivity(i);
                    }
                }
            });
        } else if (holder instanceof VideoHolder) {
            Glide.with(mContext).load(mList.get(position).getVideoimg()).apply(GlideUtils.bgOptions).into(((VideoHolder) holder).img_header_vedio);
            // True when the price has no fractional part. For example, 12.0 is shown as "12" and
            // 12.5 is shown as "12.5".
            boolean isInt = (int) mList.get(position).getClassprice() == mList.get(position).getClassprice();
            ((VideoHolder) holder).txt_title_vedio.setText(mList.get(position).getTitle());

            ((VideoHolder) holder).txt_time.setText(mList.get(position).getLongtime() + "");

            ((VideoHolder) holder).txt_auth_name.setText(mList.get(position).getName());
            ((VideoHolder) holder).txt_money.setText(isInt ? (int) mList.get(position).getClassprice() + "" : mList.get(position).getClassprice() + "");
            ((VideoHolder) holder).txt_sellect_num.setText(mList.get(position).getLikes() + "");
            ((VideoHolder) holder).txt_sellect_num.setPressed(mList.get(position).getIs_like() == 1 ? true : false);
            ((VideoHolder) holder).txt_watch_num_vedio.setText(mList.get(position).getPlays() + "");
            ((VideoHolder) holder).layout_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item type of 1 opens GuoXueTogetherActivity; any other type opens
                    // GuoXueVideoActivity.
                    Intent i = new Intent(mContext, mList.get(position).getType() == 1 ? GuoXueTogetherActivity.class : GuoXueVideoActivity.class);
                    // Unlike the teacher branch, the id is passed without string conversion, so
                    // the receiver must read it with the getter that matches its type.
                    i.putExtra("id", mList.get(position).getId());
                    mContext.startActivity(i);
                }
            });
        }
    }


    /**
     * Caches the teacher-row views so binding does not search the layout again.
     */
    class TeacherHolder extends RecyclerView.ViewHolder {
        TextView txt_watch_num_teacher;
        TextView txt_update;
        TextView txt_name;
        TextView txt_key;
        TextView txt_class;
        CardView layout_container;
        ImageView img_header_teacher;

        public TeacherHolder(View itemView) {
            super(itemView);
            txt_watch_num_teacher = itemView.findViewById(R.id.txt_watch_num_teacher);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_key = itemView.findViewById(R.id.txt_key);
            txt_class = itemView.findViewById(R.id.txt_class);
            txt_update = itemView.findViewById(R.id.txt_update);
            layout_container = itemView.findViewById(R.id.layout_container);
            img_header_teacher = itemView.findViewById(R.id.img_header_teacher);
            onLine = itemView.findViewById(R.id.iv_online);
        }

        View onLine;


    }

    /**
     * Caches the video-row views. Some resource ids are spelled "video" while the field names use
     * "vedio".
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        TextView txt_watch_num_vedio;
        TextView txt_sellect_num;
        TextView txt_money;
        TextView txt_title_vedio;
        TextView txt_auth_name;
        ImageView img_header_vedio;
        CardView layout_container;


        TextView txt_time;

        public VideoHolder(View itemView) {
            super(itemView);
            txt_watch_num_vedio = itemView.findViewById(R.id.txt_watch_num_video);
            txt_sellect_num = itemView.findViewById(R.id.txt_select_num);
            txt_money = itemView.findViewById(R.id.txt_money);
            txt_title_vedio = itemView.findViewById(R.id.txt_title_video);
            txt_auth_name = itemView.findViewById(R.id.txt_auth_name);
            img_header_vedio = itemView.findViewById(R.id.img_header_video);
            layout_container = itemView.findViewById(R.id.layout_container);


            txt_time = itemView.findViewById(R.id.txt_time);
        }
    }
}
