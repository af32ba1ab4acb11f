// Stand-in for the unserved com.zhy recyclerview adapter library, written from the app's callers.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Adapter over a list of rows, each bound through {@link #convert}. Positions handed to convert
 * and to the item click listener are adapter positions as the RecyclerView sees them: the data
 * index when this adapter is set directly, and the index counting header rows when it is wrapped
 * in a HeaderAndFooterWrapper (so with one header the first data row arrives as position 1).
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Layout resource inflated for rows of this view type. */
    protected abstract int getItemLayoutId(int viewType);

    /** Fills the row for item t; position is the adapter position (see class comment). */
    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = mContext != null ? mContext : parent.getContext();
        return ViewHolder.createViewHolder(context, parent, getItemLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position, position);
    }

    /**
     * Binds the row for mDatas.get(dataPosition). adapterPosition is what convert and the click
     * listener receive; a wrapping adapter passes its own position here.
     */
    public void bindItem(final ViewHolder holder, int dataPosition, final int adapterPosition) {
        if (mOnItemClickListener != null) {
            // Set before convert, so a click listener that convert puts on the row root wins.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = clickPosition(holder, adapterPosition);
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemClickListener.onItemClick(v, holder, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = clickPosition(holder, adapterPosition);
                    if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        return mOnItemClickListener.onItemLongClick(v, holder, position);
                    }
                    return false;
                }
            });
        }
        convert(holder, mDatas.get(dataPosition), adapterPosition);
    }

    /**
     * The row's current adapter position. While the row sits in a RecyclerView whose data changed
     * and is not laid out yet this is NO_POSITION and the click is dropped; a row used outside a
     * RecyclerView reports the position it was bound with.
     */
    private static int clickPosition(ViewHolder holder, int boundPosition) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION && !(holder.itemView.getParent() instanceof RecyclerView)) {
            position = boundPosition;
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
