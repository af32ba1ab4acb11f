/*
 * Shows a paged list of memorial articles for one cemetery and opens an article's detail screen
 * when a row is tapped. The base list activity drives the flow. getDataByPage posts a page request
 * that carries the cemetery id from the launching intent. getList turns the response into
 * ArticleBean items that fill mList, and the CommonAdapter from getAdapter draws each one as a row
 * with title and time.
 */
package com.evvinix.mobile.module.eventhouse;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListActivity;
import com.evvinix.mobile.module.eventhouse.bean.ArticleBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

/**
 * MemoryArticleActivity    纪念文章
 */
public class MemoryArticleActivity extends BaseRecyclerListActivity<ArticleBean> {
    @Override
    public int getLayoutId() {
        return R.layout.base_refresh_recycler_with_title;
    }
    @Override
    protected void initView() {
        // Full-screen is requested before the base class builds its views.
        setFullScreen(true);
        super.initView();
        setTitle("纪念文章");

    }

    @Override
    protected void onResume() {
        // hide() runs each time the screen resumes, before the base resume logic.
        hide();
        super.onResume();
    }

    @Override
    protected CommonAdapter<ArticleBean> getAdapter() {
        mAdapter = new CommonAdapter<ArticleBean>(mContext,
                R.layout.item_layout_memory_article, mList) {
            @Override
            protected void convert(ViewHolder holder, ArticleBean item, int position) {

                holder.setText(R.id.tv_title_itemArticle,item.getTitle());
                holder.setText(R.id.tv_time_itemArticle,item.getTime());
            }
        };
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // position indexes mList directly because this adapter has no header rows. The
                // article id is turned into a String with +"" and passed under the "aid" extra.
                String article_id=mList.get(position).getArticle_id()+"";
                Intent intent=new Intent(mContext,ArticleDetailActivityRecycler.class);
                intent.putExtra("aid",article_id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        return mAdapter;
    }

    @Override
    public void getDataByPage(int page ) {
        showProgressDialog();
        // The id is read under "Cemetery_id" with a capital C; if the launcher did not set it,
        // null goes into the map.
        String cemetery_id=getIntent().getStringExtra("Cemetery_id");
        Map<String, String> map = new ArrayMap<>();
        // The page number is sent as text, for example page 2 becomes "2", and type is always "2".
        map.put("page", "" + page);
        map.put("cemeteryid", cemetery_id);
        map.put("type", "2");
        sendNetRequest("http://app.memorial.example/home/cemsss/cemeteryarticle", map, this);
    }

    @Override
    protected List<ArticleBean> getList(String response) {
        LogUtil.d("获取字符串--->>"+response);
        Gson mGson = new Gson();
        // Gson expects the response to be a bare JSON array of article objects. An empty body
        // makes fromJson return null, and malformed JSON throws JsonSyntaxException.
        List<ArticleBean> mLits_ArticleBean = mGson.fromJson(response,
                new TypeToken<List<ArticleBean>>() {
                }.getType());
        return mLits_ArticleBean;

    }
}
