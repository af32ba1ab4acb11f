/*
 * Renders an article detail screen as one RecyclerView with two fixed header rows followed by one
 * row per comment. Position 0 holds a WebView that loads the article summary as HTML. Position 1
 * is a string header row, and positions from 2 on map to mList index position - 2. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * addItem and change let the owning screen update the comment list it shares with this adapter.
 */
package com.evvinix.mobile.module.eventhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinix.mobile.R;
import com.evvinix.mobile.module.eventhouse.bean.ArticleDetailBean;
import com.evvinix.mobile.module.eventhouse.bean.EventCommentBean;
import com.evvinix.mobile.module.pray.bean.BlessDetailBean;

import java.util.List;

public class ArticleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context mContext = null;
    public List<EventCommentBean.ResBean> mList = null;
    public LayoutInflater mInflater = null;
    private ArticleDetailBean articleDetailBean = null;
    /**
     * mHeaderCount drives both getItemCount and the type split. onBindViewHolder uses a literal 2
     * for the list offset, so the two values must stay in step.
     */
    private int mHeaderCount = 2; // 头部View个数
    private int mHeaderCount_conment=1;
    public static final int ITEM_TYPE_HEADER_WEB = 0; //头部webview类型
    public static final int ITEM_TYPE_HEADER_STRING = 1; //头部String类型
    public static final int ITEM_TYPE_CONTENT = 2; //内容区域类型
    BlessDetailBean mDetailBean=null;//点击列表获取的详情对象条目

    public ArticleRecyclerAdapter(Context context,
                                  List<EventCommentBean.ResBean> list, ArticleDetailBean ArticleDetailBean) {
        super();
        mContext = context;
        mList = list;
        articleDetailBean =ArticleDetailBean;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    /**
     * 前两项为头部（webview、String），其余为内容区域
     */
    @Override
    public int getItemViewType(int position) {

        int dataItemCount = getContentItemCount();
        // Trace with mHeaderCount 2: position 0 gives WEB, position 1 gives STRING because 1 + 1
        // == 2, and position 2 and beyond give CONTENT.
        if (mHeaderCount != 0 && position < mHeaderCount) {//头部View
            if (position + 1 == mHeaderCount) {
                return ITEM_TYPE_HEADER_STRING;
            } else {
                return ITEM_TYPE_HEADER_WEB;
            }
        } else if (position >= mHeaderCount) { //内容区域
            return ITEM_TYPE_CONTENT;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * 内容区域 Item的数量
     *
     * @return
     */
    public int getContentItemCount() {
        // mList must be non-null. Its size is the comment count, so an empty list still leaves the
        // two header rows.
        return mList.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER_WEB) {
            return new HeaderWebViewHolder(mInflater.inflate(
                    R.layout.item_webview, parent, false));

        } else if (viewType == ITEM_TYPE_HEADER_STRING) {
            return new StringViewHolder(mInflater.inflate(
                    R.layout.item_conment_string, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ViewHolderConment(mInflater.inflate(
                    R.layout.item_layout_memory_article, parent, false));
        }
        // null is reached only for a view type outside the three that getItemViewType returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.i("ContentValues","详情适配器-------------->>>mdetailBean是否为空"+(mDetailBean==null)+"集合长度--->>"+mList.size());
        if(holder instanceof HeaderWebViewHolder) {
            // Without a detail bean the WebView row stays blank. The summary is loaded as UTF-8
            // HTML with no base URL.
            if(articleDetailBean!=null){
                Log.i("ContentValues","详情适配器-------------->>>mdetailBean不为空");
                String content = articleDetailBean.getSummary();
                ((HeaderWebViewHolder) holder).webview.loadDataWithBaseURL(null,content,"text/html","utf-8",null);

            }

        }else if(holder instanceof  ViewHolderConment){
            // Content rows sit after the two headers, so the list index is position - 2. For
            // example, position 3 shows the second comment as "name:content".
            Log.i("ContentValues","走没走ViewHolderConment--->>>");
            ((ViewHolderConment) holder).
                    txt_item_comment.setText(mList.get(position-2).getName()+":"+mList.get(position-2).getCont());
        }

    }

    @Override
    public int getItemCount() {

        // Row count is the headers plus the comments, for example 2 + 5 = 7 rows for five
        // comments.
        return mHeaderCount + getContentItemCount();
    }



    /**
     * 在指定位置插入一条数据
     * @param position_list
     * @param data
     */
    public void addItem(int position_list,EventCommentBean.ResBean data){
        // position_list is an index into mList and must lie in 0..size, or List.add throws
        // IndexOutOfBoundsException.
        mList.add(position_list, data);
        notifyItemInserted(position_list);
    }
    public void change (){
        // Rebinds every row, both headers included, after mList has changed in ways addItem does
        // not cover.
        notifyDataSetChanged();
    }

    /**
     * Holds the comment-header TextView. onBindViewHolder never writes to it, so its text comes
     * from the layout.
     */
    public static class StringViewHolder extends RecyclerView.ViewHolder{
        TextView tv_conment;
        public StringViewHolder(View view) {
            super(view);
            tv_conment=(TextView)view.findViewById(R.id.tv_item_conment_detail);
        }
    }



    /**
     * Reuses the article-list row layout and writes "name:content" into its title TextView.
     */
    class ViewHolderConment extends RecyclerView.ViewHolder{
        private TextView txt_item_comment;
        public ViewHolderConment(View itemView) {
            super(itemView);
            txt_item_comment=(TextView) itemView.findViewById
                    (R.id.tv_title_itemArticle);

        }
    }
    /**
     * Holds the WebView that onBindViewHolder fills with the article summary.
     */
    public static class HeaderWebViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_article;

        private WebView webview;

        public HeaderWebViewHolder(View itemView) {
            super(itemView);
            webview = (WebView) itemView.findViewById(R.id.webview_item);


        }
    }
}
