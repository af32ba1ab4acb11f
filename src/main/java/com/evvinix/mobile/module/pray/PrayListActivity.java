/*
 * Shows a paged list of prayer articles and opens a detail or incense screen from it.
 * getDataByPage posts the page number to the article list endpoint with this activity as listener,
 * and getList turns the reply into the rows that the base list class keeps in mList. The adapter
 * built in getAdapter binds each row's picture and its two counts. Tapping a row passes that row's
 * id, links and title to PrayDetailActivity, and onRestart reloads page 1 so the counts are
 * current whenever the user comes back.
 */
package com.evvinix.mobile.module.pray;

import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evvinix.mobile.R;
import com.evvinix.mobile.base.BaseRecyclerListActivity;
import com.evvinix.mobile.module.pray.bean.PrayListBean;
import com.evvinix.mobile.utils.LogUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrayListActivity extends BaseRecyclerListActivity<PrayListBean.MsgBean> {

    /**
     * Id of the row tapped most recently; it is written only in the click handler and is then sent
     * on as the "qId" extra.
     */
    private int qId=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_praylist;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitle("祈福");
    }

    @Override
    protected CommonAdapter<PrayListBean.MsgBean> getAdapter() {
        mAdapter=new CommonAdapter<PrayListBean.MsgBean>(mContext,R.layout.item_blessing, mList) {
            @Override
            protected void convert(ViewHolder holder, PrayListBean.MsgBean blessingBean, int position) {
                ImageView img_item_blessing_head=holder.getView(R.id.iv_item_head);

                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.zhuyehuodong)
                        .error(R.drawable.zhuyehuodong);
                // The same drawable is shown while the picture loads and again if the load fails,
                // and centerCrop fills the round-free square without stretching.
                Glide.with(mContext).load(mList.get(position).getPic()).apply(options).into(img_item_blessing_head);

                // Each count gets the suffix 人, so a value of 12 is shown as "12人".
                holder.setText(R.id.txt_flower_num,mList.get(position).getXianhua()+ "人");
                holder.setText(R.id.txt_pray_num,mList.get(position).getQifu()+ "人");
                // Closes the progress dialog that getDataByPage opened, once rows are being bound.
                dismissProgressDialog();

            }
        };

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {

                qId =mList.get(position) .getId();
                Intent mIntent = new Intent(mContext, PrayDetailActivity.class);
                Log.i("集合长度----->>>>", mList.size()+"");
                // Every extra is a string built with + "", so an id of 5 arrives as "5" and a null
                // getter result arrives as the text "null".
                mIntent.putExtra("qId", qId + "");
                mIntent.putExtra("url", mList.get(position).getUrl() + "");
                mIntent.putExtra("url_share", mList.get(position).getUrl2() + "");
                mIntent.putExtra("title", mList.get(position).getTitle() + "");
                startActivity(mIntent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        return mAdapter;
    }


    @Override
    public void getDataByPage(int page) {
        showProgressDialog();
        // Page 1 is a full refresh: the old rows are cleared and the adapter is told before the
        // request goes out, so they vanish at once instead of being mixed with the new page.
        if(page==1)
        {
            mList.clear();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        LogUtil.i("--------------getDataByPage+bless---------------");
        String url = "http://app.memorial.example/qifu/qifu/articlelist";
        Map<String,String> map = new ArrayMap<>();
        map.put("page",""+page);
        sendNetRequest(url,map,this);
    }

    @Override
    protected List<PrayListBean.MsgBean> getList(String response) {
        List<PrayListBean.MsgBean>  list=null;
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws JSONException when "state" is missing or not a number; that is caught
            // below and the method returns null.
            int state = json.getInt("state");

            String msg = null;
            // Only state 0 is turned into rows; any other state shows the server's "msg" as a
            // toast and leaves the list null.
            if(state==0)
            {
                PrayListBean msgBean = new Gson().fromJson(response, PrayListBean.class);

                if(msgBean != null){
                    list = msgBean.getMsg();
                }
            }
            else {
                msg = json.getString("msg");
                showToast(msg);
                LogUtil.d("state!=1--------->" + msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("错误-->"+e);
        }
        // Null means no rows, both for a non-zero state and for unparseable JSON.
        return list;

    }

     /**
      * The view id picks the tag: img_xueye sends "1", img_pingan sends "4", and any other view
      * sends an empty tag. The public (View) signature is the form an android:onClick attribute in
      * a layout requires.
      */
     public void clickPray(View view){
         String tag="";
         switch (view.getId()){
             case R.id.img_xueye:
                 tag="1";
                 break;
             case R.id.img_pingan:
                 tag="4";
                 break;
         }
         Intent intent=new Intent(mContext,IncenseActivity.class);
         intent.putExtra("tag",tag);
         startActivity(intent);

     }


    public void clickCancel(View view){
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from page 1, which clears and refetches, so counts changed on other screens show
        // up on return.
        getDataByPage(1);
    }
}
