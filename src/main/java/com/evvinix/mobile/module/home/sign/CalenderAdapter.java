/*
 * Binds a month of sign-in records to a seven-column grid. Each cell's width is one seventh of the
 * screen. Entries with an empty day are hidden padding cells. The constructor works out which list
 * index is today. onBindMyViewHolder resets each recycled cell and then styles it as today, a
 * signed day or a plain day. isHaveChest controls whether a signed-in today shows a chest instead
 * of the today style, and setHaveChest changes it after creation and redraws.
 */
package com.evvinix.mobile.module.home.sign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.home.bean.SignBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;
import com.evvinix.mobile.utils.UIUtils;

import java.util.List;

/**
 * 月历适配器
 */

public class CalenderAdapter extends RecyclerViewAdapterHelper<SignBean.SignlistBean> {

    /**
     * mTodayPosition assumes the list starts with firstDayOfWeek - 1 padding entries before day 1.
     * For example, today 5 with firstDayOfWeek 3 gives 5 + 3 - 2 = 6, the seventh entry.
     */
    int mToday, mFirstDayOfWeek, mTodayPosition;
    /**
     * One LayoutParams object is created here and set on every cell.
     */
    ViewGroup.LayoutParams mLp;
    View view;
    /**
     * The four-argument constructor leaves this false, so no chest is shown unless it is passed in
     * or set with setHaveChest.
     */
    boolean isHaveChest = false;

    public CalenderAdapter(Context mContext, List<SignBean.SignlistBean> list, int today, int firstDayOfWeek) {
        super(mContext, list);
        mToday = today;
        // Integer division drops the remainder. On a 1080 px wide screen each cell is 154 px, and
        // 2 px are left over.
        mLp = new ViewGroup.LayoutParams(UIUtils.getScreenWidth() / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstDayOfWeek = firstDayOfWeek;
        mTodayPosition = mToday + mFirstDayOfWeek - 2;
    }

    public CalenderAdapter(Context mContext, List<SignBean.SignlistBean> list, int today, int firstDayOfWeek, boolean isHaveChest) {
        super(mContext, list);
        mToday = today;
        LogUtil.e("适配器today--->>" + mToday);
        mLp = new ViewGroup.LayoutParams(UIUtils.getScreenWidth() / 7, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFirstDayOfWeek = firstDayOfWeek;
        this.isHaveChest = isHaveChest;
        mTodayPosition = mToday + mFirstDayOfWeek - 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching it to the parent, because RecyclerView adds the item view
        // itself.
        view = mInflater.inflate(R.layout.item_calender, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            ((MyViewHolder) holder).layout_container.setLayoutParams(mLp);
            SignBean.SignlistBean signBean = mList.get(position);
            ((MyViewHolder) holder).textView_day.setText(signBean.getDay() == null ? "" : signBean.getDay());
            // A null or empty day marks a padding cell, which is hidden with GONE. Each visible
            // cell is then reset to no chest, transparent backgrounds and its original text
            // colors, so styling from a recycled holder does not carry over.
            if (signBean.getDay() == null || TextUtils.isEmpty(signBean.getDay())) {
                ((MyViewHolder) holder).layout_container.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).layout_container.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_chest.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_bg_day.setImageResource(R.color.transparent);
                ((MyViewHolder) holder).textView_day.setBackgroundResource(R.color.transparent);
                ((MyViewHolder) holder).textView_day.setTextColor(((MyViewHolder) holder).dayTextColors);
                boolean isToday = false;
                boolean isHaveAllTask = false;
                if (position == mTodayPosition) {
                    isToday = true;
                }

                // All three task fields must be non-null here, because equals is called on each. A
                // day counts as complete only when all three are "1".
                if (signBean.getTask1().equals("1") && signBean.getTask2().equals("1") && signBean.getTask3().equals("1")) {
                    isHaveAllTask = true;
                }

                // Today when signed in with a chest shows the chest. It is open only if all three
                // tasks are "1", for example "1","1","0" gives a closed chest. Otherwise today
                // gets the round background, white text and sign_up_today if signed in. A signed
                // day that is not today shows sign_up.
                if (isToday || signBean.isHaveSign()) {//今天或签到日
                    if (isToday) {  //今天
                        // isHaveChest is already true inside this branch, so the ternaries below
                        // depend only on isHaveAllTask.
                        if (signBean.isHaveSign() && isHaveChest) {
                            ((MyViewHolder) holder).img_chest.setVisibility(isHaveChest ? View.VISIBLE : View.GONE);//今天签到
                            ((MyViewHolder) holder).img_chest.setImageResource(
                                    isHaveChest && isHaveAllTask ? R.drawable.chest_open : R.drawable.chest_close);//有任务未完成签到后也是闭合状态
                        } else {
                            ((MyViewHolder) holder).textView_day.setBackgroundResource(isToday ? R.drawable.bg_sgin_today_round : R.color.transparent);
                            ((MyViewHolder) holder).textView_day.setTextColor(Color.WHITE);
                            ((MyViewHolder) holder).img_bg_day.setImageResource(signBean.isHaveSign() ? R.drawable.sign_up_today : R.color.transparent);
                        }

                    } else {
                        ((MyViewHolder) holder).img_bg_day.setImageResource(signBean.isHaveSign() ? R.drawable.sign_up : R.color.transparent);
                    }


                }

            }

        }
    }


    /**
     * Redraws the whole grid, though only today's cell depends on the chest flag.
     */
    public void setHaveChest(boolean isHaveChest) {
        this.isHaveChest = isHaveChest;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView_day;
        ImageView img_bg_day, img_chest;
        View layout_container;
        /**
         * Stores the text colors from the layout so a rebind can undo the white text used for
         * today.
         */
        ColorStateList dayTextColors;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_bg_day = (ImageView) itemView.findViewById(R.id.img_bg_day);
            textView_day = (TextView) itemView.findViewById(R.id.txt_day);
            dayTextColors = textView_day.getTextColors();
            img_chest = (ImageView) itemView.findViewById(R.id.img_chest);
            layout_container= itemView.findViewById(R.id.layout_container);
        }
    }

}
