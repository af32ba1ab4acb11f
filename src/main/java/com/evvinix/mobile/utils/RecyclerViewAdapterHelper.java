package com.evvinix.mobile.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base adapter over a list. Subclasses create and bind rows through onCreateMyViewHolder and
 * onBindMyViewHolder; the list is held by reference, so callers change it and then notify.
 */
public abstract class RecyclerViewAdapterHelper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater mInflater;

    public RecyclerViewAdapterHelper(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = context == null ? null : LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindMyViewHolder(holder, position);
    }

    /** The list size; 0 when there is no list. */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /** Replaces the item at pos and redraws that row. */
    public void updateItem(int pos, T item) {
        mList.set(pos, item);
        notifyItemChanged(pos);
    }
}
