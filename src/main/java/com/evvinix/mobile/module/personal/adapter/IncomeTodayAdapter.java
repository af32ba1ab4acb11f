/*
 * Shows up to four InComeTodayBean.DataBean entries as one-line text rows.
 * RecyclerViewAdapterHelper supplies the inflater and the backing list, and each row text is cut
 * out of the entry's time string and then followed by its content.
 */
package com.evvinix.mobile.module.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.personal.bean.InComeTodayBean;
import com.evvinix.mobile.utils.LogUtil;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.List;

public class IncomeTodayAdapter extends RecyclerViewAdapterHelper<InComeTodayBean.DataBean> {

    public IncomeTodayAdapter(Context mContext, List<InComeTodayBean.DataBean> list) {
        super(mContext, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(mInflater.inflate(R.layout.item_conment, parent, false));
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            String time = mList.get(position).getTime();
            String dateAndHour = time.split(":")[0];
            String dayAndHour = dateAndHour.split("-")[2];
            LogUtil.i("时间--->>" + dateAndHour.split("").length + "sss-->>" + dayAndHour.split("")[0] + "---------->>" + dayAndHour.trim().charAt(4) + dayAndHour.trim().charAt(5));
            // The row text is built from the third dash-separated piece of the text before the
            // first colon: its trimmed characters at indices 4 and 5, then a colon, then the text
            // between the first and second colons, then the content. That piece must have at least
            // six characters after trimming, or charAt throws.
            String line = "" + dayAndHour.trim().charAt(4) + dayAndHour.trim().charAt(5) + ":" + time.split(":")[1] + mList.get(position).getContent();
            ((MyHolder) holder).txt_string.setText(line);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count: seven entries give 4 rows, three give 3.
        return mList.size() <= 4 ? mList.size() : 4;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt_string;

        public MyHolder(View itemView) {
            super(itemView);
            txt_string = (TextView) itemView.findViewById(R.id.txt_item_comment);
        }
    }
}
