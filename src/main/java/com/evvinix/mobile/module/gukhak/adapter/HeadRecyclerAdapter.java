/*
 * Generic list adapter base that records how many header and bottom rows surround the list items,
 * along with an optional data object for each. It also defines the three view-type constants for
 * the header, middle and bottom regions. Its own create hook returns null and its bind hook does
 * nothing.
 */
package com.evvinix.mobile.module.gukhak.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evvinix.mobile.module.eventhouse.bean.ArticleDetailBean;
import com.evvinix.mobile.utils.RecyclerViewAdapterHelper;

import java.util.List;

public class HeadRecyclerAdapter<T> extends RecyclerViewAdapterHelper<T> {

    private ArticleDetailBean articleDetailBean;
    private Object mHeanderBean;
    private Object mBottomBean;

    /**
     * View-type values for the header rows, the list items between them, and the bottom rows.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_MIDDLE = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    /**
     * The two-argument constructor leaves both counts at 0, meaning only list items are present.
     */
    private int mHeaderCount;//头部View个数
    private int mBottomCount;//底部View个数

    public Context mContext = null;
    public List<T> mList = null;
    public LayoutInflater mInflater = null;


    public HeadRecyclerAdapter(Context mContext, List<T> list) {
        super(mContext, list);
        this.articleDetailBean = null;
        this.mHeaderCount = 0;
        this.mBottomCount = 0;
    }

    public HeadRecyclerAdapter(Context mContext, List<T> list, int mHeaderCount, int mBottomCount) {
        super(mContext, list);
        this.articleDetailBean = null;
        this.mHeaderCount = mHeaderCount;
        this.mBottomCount = mBottomCount;
    }

    /**
     * The header and bottom objects are stored as plain Object, so a user must cast them back to
     * their real types.
     */
    public HeadRecyclerAdapter(Context mContext, List<T> list, int mHeaderCount, int mBottomCount, Object mHeanderBean, Object mBottomBean) {
        super(mContext, list);
        this.articleDetailBean = null;
        this.mHeaderCount = mHeaderCount;
        this.mBottomCount = mBottomCount;
        this.mHeanderBean = mHeanderBean;
        this.mBottomBean = mBottomBean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindMyViewHolder(RecyclerView.ViewHolder holder, int position) {

    }


}
