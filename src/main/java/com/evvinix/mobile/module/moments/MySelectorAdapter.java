/*
 * Grid adapter for picking one video from a list of VideoBean rows, showing each thumbnail, its
 * length in whole seconds (12345 ms shows 12'') and a radio button. The chosen index lives in the
 * static SelectorActivity.mSelectPosition. Every bind reads it and each radio click writes it,
 * then refreshes the whole list so the old choice unchecks.
 */
package com.evvinix.mobile.module.moments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evvinix.mobile.R;
import com.evvinix.mobile.module.moments.bean.VideoBean;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class MySelectorAdapter extends RecyclerViewAdapterHelper<VideoBean>
{
    View        inflate;
    /**
     * Lets the click listener below reach the adapter to refresh it.
     */
    MySelectorAdapter myAdapter = this;
    List<MyHolder> list_holder = new ArrayList<>();

    public MySelectorAdapter(Context mContext, List<VideoBean> list)
    {
        super(mContext, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType)
    {
        inflate = mInflater.inflate(R.layout.item_selector, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position)
    {
        if (holder instanceof MyHolder)
        {
            // Pads with nulls so set() can store the holder at any bound position; binding
            // position 4 into an empty list first adds five slots.
            while (list_holder.size() <= position)
            {
                list_holder.add(null);
            }
            list_holder.set(position, ((MyHolder) holder));
            ((MyHolder) holder).rbtn.setChecked(SelectorActivity.mSelectPosition == position);
            Glide.with(mContext)
                    .load(mList.get(position).getPath())
                    .into(((MyHolder) holder).img);
            ((MyHolder) holder).txt_time.setText(mList.get(position).getDuration() / 1000 + "''");


            ((MyHolder) holder).rbtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicking the already selected button does nothing; otherwise every row
                    // rebinds, so only the new position shows as checked.
                    if (SelectorActivity.mSelectPosition != position)
                    {
                        SelectorActivity.mSelectPosition = position;
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });

        }

    }

    public class MyHolder extends RecyclerView.ViewHolder
    {
        RadioButton rbtn;
        ImageView img;
        TextView  txt_time;

        public MyHolder(View itemView)
        {
            super(itemView);
            rbtn = itemView.findViewById(R.id.rbtn_selected);
            img = itemView.findViewById(R.id.img_thumb);
            txt_time = itemView.findViewById(R.id.txt_time);
        }
    }
}
